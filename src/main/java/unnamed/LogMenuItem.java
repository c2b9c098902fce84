package unnamed;

public final class LogMenuItem extends XmlDocument2 {
	/**
	 * Server reply of type 7.
	 */
	public LogMenuItem(XmlDocument document) {
		super(7, document);
	}
}
