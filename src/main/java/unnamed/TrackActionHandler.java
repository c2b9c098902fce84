/*
 * Acts on the user's answer to the question message currently shown, and the question's type picks
 * the action. Type 1 exits the MIDlet. Type 3 stops tracking and saves the track if it has points.
 * Type 4 leaves an event. Types 5 and 6 delete the selected activity. Type 7 leads to question 8,
 * which starts a sync. Type 9 shares, and type 10 opens registration. Every branch except type 1
 * hides the message first.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.AlertType;

public final class TrackActionHandler extends BaseCommand {
    public TrackActionHandler(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] handleEvent() {
        QuestionMessage question = (QuestionMessage)this.view.getMessage();
        if(question.getType() == 1) {
            // destroyApp is called directly so the listener registry shuts down and the track
            // index closes before notifyDestroyed ends the MIDlet.
            this.midlet.destroyApp(false);
            this.midlet.notifyDestroyed();
        } else if(question.getType() == 3) {
            this.view.hideMessage();
            this.model.stopLocationUpdates();
            this.model.stopGps();
            this.view.getRequestQueue().clearQueue();
            // A track with no points is not saved or reported.
            if(this.model.getCurrentTrack().pointTotal() != 0) {
                this.model.finishTrack();
                this.model.addCurrentTrackRecord();
                if(this.model.getCurrentTrack().isOnline()) {
                    String url = this.model.getServerUrl();
                    // The stop notice is posted only for online tracks, using the server URL and
                    // the stored username and password.
                    this.model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, url, this.model.getUsername(), this.model.getPassword(), "nature=stop_track", null, 5, true);
                }

                this.view.showActivitySummary(this.model.getCurrentTrack().isOnline());
            }
        } else if(question.getType() == 4) {
            // Type 4 leaves an event: the event code and name are cleared so a later track does
            // not inherit them.
            this.view.hideMessage();
            this.model.stopGps();
            this.model.setEventCode(null);
            this.model.setEventName(null);
            this.model.stopPing();
            this.view.getJoinEventScreen().reset();
            String url = this.model.getServerUrl();
            this.model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, url, this.model.getUsername(), this.model.getPassword(), "nature=leave_event", null, 5, true);
        } else if(question.getType() == 5) {
            this.view.hideMessage();
            SettingsStore record;
            // An activity with an empty status is deleted locally at once, the list is refreshed
            // and a confirmation shown. Any other status asks question 6 whether to delete it
            // online as well.
            if((record = this.view.getActivityListScreen().getSelectedActivity()).read("status").equals("")) {
                this.model.deleteTrack(false, record);
                this.view.getActivityListScreen().setActivities(this.model.getTracks());
                this.view.showAlert("Activity deleted", "Activity successfully deleted", this.model.getDialogOkCommand().getCommand(), AlertType.CONFIRMATION);
                Object[] args;
                (args = new Object[1])[0] = new Boolean(true);
                this.model.getTrackBackCommand().execute(args);
            } else {
                this.view.showQuestion(6, "Also delete activity online?");
            }
        } else if(question.getType() == 6) {
            this.view.hideMessage();
            SettingsStore record = this.view.getActivityListScreen().getSelectedActivity();
            // Unlike the local-only delete in type 5, deleteTrack gets true here.
            this.model.deleteTrack(true, record);
            this.view.getActivityListScreen().setActivities(this.model.getTracks());
        } else if(question.getType() == 7) {
            this.view.hideMessage();
            this.view.showQuestion(8, "Make track public?");
        } else if(question.getType() == 8) {
            this.view.hideMessage();
            // The record comes from the activity list when that list is on screen, and otherwise
            // is the current track's record. startSync receives false and that record.
            SettingsStore record = this.view.getCurrentScreen() == this.view.getActivityListScreen()?this.view.getActivityListScreen().getSelectedActivity():this.model.getCurrentTrackRecord();
            Object[] args;
            (args = new Object[2])[0] = new Boolean(false);
            args[1] = record;
            this.model.getSyncCommand().startSync(args);
        } else if(question.getType() == 9) {
            this.view.hideMessage();
            // Same record choice as type 8, but the record goes to the share command.
            SettingsStore record = this.view.getCurrentScreen() == this.view.getActivityListScreen()?this.view.getActivityListScreen().getSelectedActivity():this.model.getCurrentTrackRecord();
            Object[] args;
            (args = new Object[2])[0] = new Boolean(false);
            args[1] = record;
            this.model.getShareCommand().execute(args);
        } else if(question.getType() == 10) {
            this.view.hideMessage();
            // The name and password typed on the login screen carry over to the registration
            // screen.
            this.view.showRegistration(this.view.getLoginScreen().nameField.getText(), this.view.getLoginScreen().passwordField.getText());
        }

        return null;
    }
}
