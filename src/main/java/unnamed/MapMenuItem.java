package unnamed;

public final class MapMenuItem extends XmlDocument2 {
	/**
	 * Server reply of type 10.
	 */
	public MapMenuItem(XmlDocument document) {
		super(10, document);
	}
}
