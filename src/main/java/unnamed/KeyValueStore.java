/*
 * Keeps string settings as records of the form key|value in one record store, which is opened, or
 * created if absent, in the constructor. put overwrites matching records or appends a new one; get
 * scans the records for the first matching key.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/*
 * Provides access to persistent set of key value pairs.
 * 
 */
public final class KeyValueStore {
	private RecordStore store=null;
	
	public KeyValueStore() {
		try {
			store=RecordStore.openRecordStore("MapMyTracks",true);
		} catch(Exception e) {
			// On failure store stays null; later calls then throw inside their own catch blocks,
			// so get returns null and put stores nothing.
			e.printStackTrace();
		}
	}
	
	public final synchronized void put(String key,String value) {
		try {
			final byte[] bytes=new String(key+'|'+value).getBytes();
			
			final RecordEnumeration e = records();
			boolean found=false;
			
			// Every record with the same key is overwritten, not just the first.
			while(e.hasNextElement()) {
				final int id=e.nextRecordId();
					
				final String entry=new String(store.getRecord(id));
				final String[] split=StringUtil.split(entry, '|');
		
				if(split[0].equals(key)) {
					store.setRecord(id, bytes, 0, bytes.length);
					found=true;
				}
			}
			e.destroy();
			
			if(!found) 
				store.addRecord(bytes, 0, bytes.length);
			
		} catch(Exception e) {e.printStackTrace();}
	}
	
	public final synchronized String get(String key) {
		try {
			final RecordEnumeration e = records();
			
			while(e.hasNextElement()) {
				final int id=e.nextRecordId();
					
				final String entry=new String(store.getRecord(id));
				final String[] split=StringUtil.split(entry, '|');
		
				if(split[0].equals(key)) { //found, now return value part
					e.destroy();
					// The value is the second bar-separated field of the record.
					return split[1];
				}
			}
			e.destroy();
		} catch(Exception e) {e.printStackTrace();}
	
		// Null means no record had the key or reading failed.
		return null;
	}
	
	/*
	 * Returns access to ordered records in store
	 */
	private synchronized RecordEnumeration records() throws RecordStoreNotOpenException {
		// Uses no filter and no comparator, and the enumeration does not track changes to the
		// store.
		return store.enumerateRecords(null, null, false);
	}
	
	public final String toString() {
		String out="";
		
		try {
			final RecordEnumeration e = records();
		
			while(e.hasNextElement()) {
				final int id=e.nextRecordId();
			
				final String entry=new String(store.getRecord(id));
				out+=(entry+"\n");
			}
			e.destroy();
			
		} catch(Exception e) {e.printStackTrace();}
		return out;
	}
}
