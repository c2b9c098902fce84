package unnamed;

// This utility reads a numeric id from an XML response.
public final class TrackIdReader {
	
	// Returns the value of the first "n" child of the root, or -1 if there is none.
	public static int readResponseType(XmlDocument response) {
		// Only direct children of the root are searched.
		SettingsNode root = response.getRoot();
		for (int index = 0; index < root.getChildCount(); index++) {
			SettingsNode child = (SettingsNode)root.getChild(index);
			// Only the first "n" counts, and its text must be a number or parseInt throws. A
			// stored -1 cannot be told apart from a missing "n".
			if (child.getTagName().equals("n"))
				return Integer.parseInt(child.getText(0));
		}
		return -1;
	}
	
}
