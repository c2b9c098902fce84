package unnamed;

// This utility reads a numeric id from an XML response.
public final class TrackIdReader {
	
	// Returns the value of the first "n" child of the root, or -1 if there is none.
	public static int readTrackId(XmlDocument response) {
		SettingsNode settings = response.getRoot();
		for (int index = 0; index < settings.childCount(); index++) {
			SettingsNode child = (SettingsNode)settings.childAt(index);
			if (child.getTagName().equals("n"))
				return Integer.parseInt(child.textAt(0));
		}
		return -1;
	}
	
}
