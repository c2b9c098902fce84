package unnamed;

public final class MenuCommand17 extends XmlDocument2 {
	
	public MenuCommand17(XmlDocument controller) {
		super(17, controller);
	}
	
}
