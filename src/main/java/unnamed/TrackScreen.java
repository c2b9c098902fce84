package unnamed;

/**
 * Builds the parent document with type 3 around the given track.
 */
public final class TrackScreen extends XmlDocument2 {
	public TrackScreen(XmlDocument track) {
		super(3,track);
	}
}
