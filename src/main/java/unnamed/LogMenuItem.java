package unnamed;

public final class LogMenuItem extends XmlDocument2 {
	/**
	 * Menu entry built with id 7 under the given parent document.
	 */
	public LogMenuItem(XmlDocument parent) {
		super(7, parent);
	}
}
