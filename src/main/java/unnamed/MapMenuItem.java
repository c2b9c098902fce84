package unnamed;

public final class MapMenuItem extends XmlDocument2 {
	/**
	 * Menu entry built with id 10 under the given parent document.
	 */
	public MapMenuItem(XmlDocument parent) {
		super(10, parent);
	}
}
