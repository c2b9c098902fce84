/*
 * Uploads one stored activity as a form-encoded POST, after a confirm step. When args is null,
 * startSync only asks question 7. When args holds a Boolean privacy flag and a SettingsStore
 * record, it builds a body from the record's title, tags, activity and gpx fields plus the GPX
 * file contents. It then queues the request with this object as the callback. The flag and record
 * are kept in fields so that onData can write the matching status back to the record, refresh the
 * activity list and confirm. onError clears the banner and shows a failure alert.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.AlertType;

public final class SyncActivityCommand extends BaseCommand implements LoadCallback {

	/**
	 * Set by startSync and read later in onData, so it carries the choice across the asynchronous
	 * request, together with record.
	 */
	private boolean isPrivate = false;
	private SettingsStore record;

	public SyncActivityCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	
	public final Object[] startSync(Object[] args)
	{
		// With null args, only the question is shown and nothing is read or sent.
		if (args == null)
		{
			view.showQuestion(7, "Sync activity online?");
		}
		else
		{
			// The banner is cleared by hideMessage in onData or onError, or at once in onError
			// when reading the file fails below.
			view.showStatusBanner("Sync in progress", -1);
			
			// args[0] must be a Boolean and args[1] a SettingsStore; any other type throws
			// ClassCastException here.
			isPrivate = ((Boolean) args[0]).booleanValue();
			record = (SettingsStore) args[1];
			
			String body = new StringBuffer("nature=").append(HttpRequestTask.ACTION_SYNC_TRACK).toString();
			body = new StringBuffer(body).append("&").toString();
			body = new StringBuffer(body).append("title=").append(StringUtil.urlEncode(record.read("title"))).toString();	
			body = new StringBuffer(body).append("&").toString();
			body = new StringBuffer(body).append("tags=").append(StringUtil.urlEncode(record.read("tags"))).toString();	
			body = new StringBuffer(body).append("&").toString();
			body = new StringBuffer(body).append("activity=").append(StringUtil.urlEncode(record.read("activity"))).toString();
			body = new StringBuffer(body).append("&").toString();
			
			// The body sends "Private" or "open", while onData stores "Private" or "Public" in the
			// record.
			if (isPrivate == true)
			{
				body = new StringBuffer(body).append("status=Private").toString();
			}
			else
			{
				body = new StringBuffer(body).append("status=open").toString();
			}
			
			body = new StringBuffer(body).append("&").toString();
			body = new StringBuffer(body).append("version=").append(StringUtil.urlEncode("1.5.4")).toString();		
			body = new StringBuffer(body).append("&").toString();
			
			// The GPX file is read from the TrailBook folder under local storage.
			String gpxFile = new StringBuffer("file:///").append(model.getLocalStorageDir()).append("TrailBook/").append(record.read("gpx")).toString();
			
			try
			{
				// A missing file or failed open falls into the catch below.
				FileConnection connection = (FileConnection) Connector.open(gpxFile, Connector.READ);
				DataInputStream in = connection.openDataInputStream();
				// The whole file is read; a read failure ends the sync as failed, with nothing sent.
				byte[] gpxData = new byte[(int) connection.fileSize()];
				in.readFully(gpxData);
				// The bytes are decoded with the platform default encoding before being
				// URL-encoded into the body.
				String gpx = new String(gpxData);
				body = new StringBuffer(body).append("gpx_data=").append(StringUtil.urlEncode(gpx)).toString();
				
				in.close();
				connection.close();
			}
			catch (Exception e)
			{
				onError();
				return null;
			}
	
			// The request completes later; this object then receives onData or onError.
			model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, model.getServerUrl(), model.getUsername(), model.getPassword(), body, this, 5, false);
		}
		
		return null;
	}
	
	public final void onData(byte[] response)
	{
		view.hideMessage();
		
		// Stores the status matching the flag this sync was started with.
		if (isPrivate == true)
		{
			record.store("status", "Private");
		}
		else
		{
			record.store("status", "Public");
		}
		
		// The list screen may not exist yet, so it is refreshed only when present.
		if (view.getActivityListScreen() != null)
		{
			view.getActivityListScreen().showSelected();
		}
		
		view.showAlert("Sync complete", "Activity synced online", model.getDialogOkCommand().getCommand(), AlertType.CONFIRMATION);
	}
	
	public final void onError()
	{
		view.hideMessage();
		view.showAlert("Sync failed", "Please try again", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
	}
	

}
