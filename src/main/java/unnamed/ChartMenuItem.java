package unnamed;

public final class ChartMenuItem extends XmlDocument2 {
	public ChartMenuItem(XmlDocument parent) {
		// Menu entry built with id 25 under the given parent document.
		super(25, parent);
	}
}
