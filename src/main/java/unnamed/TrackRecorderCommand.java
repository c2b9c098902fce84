package unnamed;

import javax.microedition.lcdui.AlertType;

import com.dordeno.mmt.client.MapMyTracks;

public final class TrackRecorderCommand extends BaseCommand {
	public TrackRecorderCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * The "No" answer to the question message on display: type 6 deletes the activity only here,
	 * type 8 syncs it as private; any other question is just closed.
	 */
	public final Object[] execute() {
		// The message must be a QuestionMessage. Any other kind fails the cast, and no message at
		// all fails at getType.
		QuestionMessage question = (QuestionMessage) view.getMessage();
		view.hideMessage();
		if (question.getType() == 6) {
			model.deleteTrack(false, view.getActivityListScreen().getSelectedActivity());
			view.getActivityListScreen().setActivities(model.getTracks());
			view.showAlert("Activity deleted", "Activity successfully deleted", model.getDialogOkCommand().getCommand(), AlertType.CONFIRMATION);
			model.getTrackBackCommand().execute(new Object[] { new Boolean(true) });
		} else if (question.getType() == 8) {
			// From the activity list the selected activity is synced; from any other screen, the
			// record of the current track.
			SettingsStore record = view.getCurrentScreen() == view.getActivityListScreen() ? view.getActivityListScreen().getSelectedActivity() : model.getCurrentTrackRecord();
			model.getSyncCommand().startSync(new Object[] { new Boolean(true), record });
		}
		return null;
	}
}
