package unnamed;

import javax.microedition.io.file.FileConnection;

/*
 * Stores key value settings as nodes of a table.
 * 
 */
public final class SettingsStore {
	private TrackManager state;
	public SettingsNode table;
	
	public SettingsStore(TrackManager model,FileConnection fc,XmlDocument document2,SettingsNode table) {
		super();
		state = model;
		this.table = table;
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
			node=table.getElement("",key); //if this exists theres no need to declare it twice
			exists=true;
			node.removeChild(0); //now we can alter the value
		} catch(Exception e) { //new key so add to list			
			node=table.createElement("",key);
		}
		
		node.addChild(4, value);
		
		// Only new nodes are attached, so an existing key is not added a second time.
		if(!exists)
			table.addChild(2, node); //attach keynode to the base of the table
			
		// Every store call saves, so batching many writes means many saves.
		state.saveTrackIndex(); //now persist the change
	}
	
	/**
	 * Returns "" for a missing key or any failure, so a stored "" looks the same as no key.
	 */
	public final String read(String key) {
		try {
			final SettingsNode node = table.getElement("",key);
			return node.getText(0);
		} catch(Exception e) {e.printStackTrace();}
	
		return "";
	}
}
