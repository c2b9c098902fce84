package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.AlertType;

public final class SyncActivityCommand extends BaseCommand implements LoadCallback {

	private boolean isPrivate = false;
	private SettingsStore activity;

	public SyncActivityCommand(MapMyTracks mapMyTracks, TrackManager model,
			MainDisplay view) {
		super(mapMyTracks, model, view);
	}
	
	/**
	 * A null args only asks for confirmation; otherwise args[0] is a Boolean private flag and
	 * args[1] the stored activity.
	 */
	public final Object[] startSync(Object[] args)
	{
		if (args == null)
		{
			view.showInfo(7, "Sync activity online?");
		}
		else
		{
			view.showStatusBanner("Sync in progress", -1);
			
			isPrivate = ((Boolean) args[0]).booleanValue();
			activity = (SettingsStore) args[1];
			
			// Builds a form-encoded body in which every value is URL-encoded and every field ends
			// with "&".
			String nature = new StringBuffer("nature=").append(HttpRequestTask.ACTION_SYNC_TRACK).toString();
			nature = new StringBuffer(nature).append("&").toString();
			nature = new StringBuffer(nature).append("title=").append(StringUtil.urlEncode(activity.read("title"))).toString();	
			nature = new StringBuffer(nature).append("&").toString();
			nature = new StringBuffer(nature).append("tags=").append(StringUtil.urlEncode(activity.read("tags"))).toString();	
			nature = new StringBuffer(nature).append("&").toString();
			nature = new StringBuffer(nature).append("activity=").append(StringUtil.urlEncode(activity.read("activity"))).toString();
			nature = new StringBuffer(nature).append("&").toString();
			
			if (isPrivate == true)
			{
				nature = new StringBuffer(nature).append("status=Private").toString();
			}
			else
			{
				nature = new StringBuffer(nature).append("status=open").toString();
			}
			
			nature = new StringBuffer(nature).append("&").toString();
			nature = new StringBuffer(nature).append("version=").append(StringUtil.urlEncode("1.5.4")).toString();		
			nature = new StringBuffer(nature).append("&").toString();
			
			// The GPX file is read from the TrailBook folder under local storage.
			String gpxFile = new StringBuffer("file:///").append(model.getLocalStorageDir()).append("TrailBook/").append(activity.read("gpx")).toString();
			
			try
			{
				FileConnection fileconn = (FileConnection) Connector.open(gpxFile, Connector.READ);
				DataInputStream in = fileconn.openDataInputStream();
				// The whole file is read; a read failure ends the sync as failed, with nothing sent.
				byte[] gpx_data = new byte[(int) fileconn.fileSize()];
				in.readFully(gpx_data);
				String importTrack = new String(gpx_data);
				nature = new StringBuffer(nature).append("gpx_data=").append(StringUtil.urlEncode(importTrack)).toString();
				
				in.close();
				fileconn.close();
			}
			catch (Exception e)
			{
				onError();
				return null;
			}
	
			model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, model.getServerUrl(), model.getUsername(), model.getPassword(), nature, this, 5, false);
		}
		
		return null;
	}
	
	/**
	 * Local status becomes "Private" or "Public" to match the upload, though the server was sent
	 * "open" for a public upload.
	 */
	public final void onData(byte[] response)
	{
		view.hideMessage();
		
		if (isPrivate == true)
		{
			activity.store("status", "Private");
		}
		else
		{
			activity.store("status", "Public");
		}
		
		if (view.getRouteMapScreen() != null)
		{
			view.getRouteMapScreen().showSelected();
		}
		
		view.showAlert("Sync complete", "Activity synced online", model.getDialogOkCommand().getCommand(), AlertType.CONFIRMATION);
	}
	
	public final void onError()
	{
		view.hideMessage();
		view.showAlert("Sync failed", "Please try again", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
	}
	

}
