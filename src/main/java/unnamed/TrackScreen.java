package unnamed;

/**
 * Server reply of type 3.
 */
public final class TrackScreen extends XmlDocument2 {
	public TrackScreen(XmlDocument document) {
		super(3,document);
	}
}
