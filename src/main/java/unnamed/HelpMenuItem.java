package unnamed;

public final class HelpMenuItem extends XmlDocument2 {
	public HelpMenuItem(XmlDocument document) {
		// Server reply of type 34.
		super(34, document);
	}
}
