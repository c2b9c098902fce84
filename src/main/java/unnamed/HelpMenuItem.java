package unnamed;

public final class HelpMenuItem extends XmlDocument2 {
	public HelpMenuItem(XmlDocument parent) {
		// Menu entry built with id 34 under the given parent document.
		super(34, parent);
	}
}
