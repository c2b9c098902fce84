/*
 * Starts a new recorded activity from the record screen's settings. createActivity names the track
 * from the current local time, reads the notes, privacy, sync, activity and sharing choices,
 * starts the track and shows the tracking screen. For an online track it posts a time request to
 * the server, with this object as the callback. onData then starts GPS in online mode and begins
 * location updates at the stored sharing interval, while onError shows an alert. An offline track
 * syncs to the device clock and starts GPS at once.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import java.util.Calendar;

import javax.microedition.lcdui.AlertType;

// This creates a new activity, starts recording it and, when sharing, sends it to the server.
public final class ActivityUploader extends BaseCommand implements LoadCallback {
	
	/**
	 * Holds -1 until createActivity parses the sharing selector. onData hands this value to
	 * startLocationUpdates, so it must be set before the server replies.
	 */
	private int sharingInterval = -1;
	
	public ActivityUploader(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	public Object[] createActivity() {
		try {
			Calendar calendar = Calendar.getInstance();
			String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
			String minute = String.valueOf(calendar.get(Calendar.MINUTE));
			String second = String.valueOf(calendar.get(Calendar.SECOND));
			if (hour.length() == 1)
				hour = new StringBuffer().append("0").append(hour).toString();
			if (minute.length() == 1)
				minute = new StringBuffer().append("0").append(minute).toString();
			if (second.length() == 1)
				second = new StringBuffer().append("0").append(second).toString();
			// The format is day-month-year hour:minute. The month is Calendar's zero-based value
			// plus one, and only hour and minute are padded to two digits.
			String date = new StringBuffer().append(calendar.get(Calendar.DATE))
				.append("-").append(calendar.get(Calendar.MONTH) + 1)
				.append("-").append(calendar.get(Calendar.YEAR))
				.append(" ").append(hour).append(":").append(minute).toString();
			String name = new StringBuffer().append("Activity ").append(date).toString();
			String notes = model.getController().getRecordScreen().notesField.getText();
			boolean isPrivate = model.getController().getRecordScreen().statusToggle.isActive();
			boolean online;
			// When storage is not ready, the track is always treated as online, whatever the sync
			// toggle says.
			if (model.isStorageReady())
				online = model.getController().getRecordScreen().syncToggle.isActive();
			else
				online = true;
			String activity = model.getController().getRecordScreen().activitySelector.getSelectedLabel();
			// A sharing label that is not a number throws here. The empty catch below swallows it,
			// so no track is started and nothing is shown.
			this.sharingInterval = Integer.parseInt(model.getController().getRecordScreen().sharingSelector.getSelectedLabel());
			// Create new track.
			model.startTrack(name, notes, isPrivate, online, activity, date);
			// Show the tracking screen.
			view.showTracking(model.isDefaultShowOnMap(), model.getUnit());
			view.showTrackingMenu(model.isDefaultShowOnMap());
			// Upload it to the server.
			if (online) {
				// Show connecting status.
				view.showConnectionState(1);
	    		String request = new StringBuffer().append("nature=").append(HttpRequestTask.ACTION_GET_TIME).toString();
	    		// The reply goes to onData or onError on this object. GPS starts only after a
	    		// successful reply.
	    		model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, model.getServerUrl(), model.getUsername(), model.getPassword(), request, this, 5, false);
	    	} else {
	    		// Set the current time offset.
	    		model.syncTime(System.currentTimeMillis() / 1000);
	    		// Show good connection status.
	    		view.showConnectionState(0);
	    		// Offline tracks skip the server round trip, so the time offset comes from the
	    		// local clock in seconds.
	    		model.startGps(false);
	    	}
		} catch (Exception e) {
			
		}
		return null;
	}
	
	public void onData(byte[] response) {
		try {
			view.clearConnectionState(1);
			// Parse response.
			Object[] status = model.getResponseHandler().handleResponse(new String(response));
			// Only the Boolean.TRUE instance counts as success. Any other status returns early,
			// leaving GPS and location updates stopped.
			if (status[0] != Boolean.TRUE)
				return;
			// Show good connection status.
			view.showConnectionState(0);
			model.startGps(true);
			// Show recording status.
			model.startLocationUpdates(sharingInterval);
		} catch (Exception e) {
			
		}
	}

	/**
	 * A failed time request shows an error alert whose command leads home, and the track stays
	 * without GPS.
	 */
	public void onError() {
		view.showAlert("Connection error", "Internet access unavailable. Try an alternative access point.", model.getHomeCommand().getCommand(), AlertType.ERROR);
	}
	
}
