package unnamed;

public final class HomeScreen extends XmlDocument2 {

	public HomeScreen(XmlDocument document) {
		// Server reply of type 11: the area and country of a position.
		super(11, document);
	}

}
