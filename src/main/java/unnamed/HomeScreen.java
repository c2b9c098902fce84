package unnamed;

public final class HomeScreen extends ActivityScreen {

	public HomeScreen(XmlDocument settings) {
		// This screen is just ActivityScreen created with type 11.
		super(11, settings);
	}

}
