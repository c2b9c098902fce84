package unnamed;

import javax.microedition.io.file.FileConnection;

import org.xmlpull.v1.XmlPullParser;

/*
 * Stores the key value pairs of one activity record as the child elements of its track element.
 * 
 */
public final class SettingsStore {
	private TrackManager model;
	public SettingsNode element;
	
	public SettingsStore(TrackManager model,FileConnection connection,XmlDocument document,SettingsNode element) {
		super();
		this.model = model;
		this.element = element;
	}
	
	/**
	 * Throws NumberFormatException if the key is missing, because read then returns "".
	 */
	public final long getTimestamp() {
		return Long.parseLong(read("timestamp"));
	}
	
	public final void store(String key, String value) {
		SettingsNode node = null;
		boolean exists=false;
		
		try {
			// getElement is expected to throw for a missing key; the catch branch then creates the
			// node.
			node=element.getElement("",key); //if this exists theres no need to declare it twice
			exists=true;
			node.removeChild(0); //now we can alter the value
		} catch(Exception e) { //new key so add to list			
			node=element.createElement("",key);
		}
		
		node.addChild(XmlPullParser.TEXT, value);
		
		// Only new nodes are attached, so an existing key is not added a second time.
		if(!exists)
			element.addChild(XmlPullParser.START_TAG, node); //attach keynode to the track element
			
		// Every store call saves, so batching many writes means many saves.
		model.saveTrackIndex(); //now persist the change
	}
	
	/**
	 * Returns "" for a missing key or any failure, so a stored "" looks the same as no key.
	 */
	public final String read(String key) {
		try {
			final SettingsNode node = element.getElement("",key);
			return node.getText(0);
		} catch(Exception e) {e.printStackTrace();}
	
		return "";
	}
}
