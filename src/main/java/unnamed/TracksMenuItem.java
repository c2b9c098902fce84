package unnamed;

public final class TracksMenuItem extends XmlDocument2 {
	/**
	 * Server reply of type 27.
	 */
	public TracksMenuItem(XmlDocument document) {
		super(27, document);
	}
}
