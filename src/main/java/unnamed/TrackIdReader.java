package unnamed;

// This utility reads a numeric id from an XML response.
public final class TrackIdReader {
	
	// Returns the value of the first "n" child of the root, or -1 if there is none.
	public static int readTrackId(XmlDocument response) {
		SettingsNode settings = response.getRoot();
		for (int index = 0; index < settings.getChildCount(); index++) {
			SettingsNode child = (SettingsNode)settings.getChild(index);
			if (child.getTagName().equals("n"))
				return Integer.parseInt(child.getText(0));
		}
		return -1;
	}
	
}
