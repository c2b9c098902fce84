package unnamed;

public final class ChartMenuItem extends XmlDocument2 {
	public ChartMenuItem(XmlDocument document) {
		// Server reply of type 25.
		super(25, document);
	}
}
