package unnamed;

public final class MenuCommand33 extends XmlDocument2 {
	
	public MenuCommand33(XmlDocument controller) {
		super(33, controller);
	}
	
}
