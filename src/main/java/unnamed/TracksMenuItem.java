package unnamed;

public final class TracksMenuItem extends XmlDocument2 {
	/**
	 * Menu entry built with id 27 under the given parent document.
	 */
	public TracksMenuItem(XmlDocument parent) {
		super(27, parent);
	}
}
