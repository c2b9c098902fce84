package unnamed;

public final class MenuCommand18 extends XmlDocument2 {
	
	public MenuCommand18(XmlDocument controller) {
		super(18, controller);
	}
	
}
