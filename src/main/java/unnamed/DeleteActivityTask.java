/*
 * Deletes the selected activity on the server in two passes. A call with null arguments only asks
 * the user to confirm, as question type 5. A call with any non-null arguments shows a banner and
 * posts the delete request with this object as its callback. Each callback hides the banner, shows
 * an alert and runs the track-back command with true.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.AlertType;

public final class DeleteActivityTask extends BaseCommand implements LoadCallback {

	public DeleteActivityTask(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	public final Object[] askOrDelete(Object[] args) {
		if (args == null) {
			this.view.showQuestion(5, "Delete activity?");
		} else {
			this.view.showStatusBanner("Delete in progress", -1);
			// The activity is identified to the server by its title alone, URL-encoded. The
			// contents of the arguments are never read.
			SettingsStore record = this.view.getActivityListScreen().getSelectedActivity();
			String title = record.read("title");
			this.model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, this.model.getServerUrl(), this.model.getUsername(), this.model.getPassword(), "nature=delete_track&title=" + StringUtil.urlEncode(title), this, 5, false);
		}
		return null;
	}
	
	public final void onData(byte[] data) {
		this.view.hideMessage();
		this.view.showAlert("Activity deleted", "Activity successfully deleted", this.model.getDialogOkCommand().getCommand(), AlertType.CONFIRMATION);
		this.model.getTrackBackCommand().execute(new Object[] { new Boolean(true) });
	}
	
	public final void onError() {
		this.view.hideMessage();
		this.view.showAlert("Deleted failed", "Activity could not be deleted online", this.model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		this.model.getTrackBackCommand().execute(new Object[] { new Boolean(true) });
	}
}
