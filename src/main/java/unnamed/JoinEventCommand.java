package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Command that reads the event code and start delay from the join-event screen and sends a join
 * request, now or after a delay.
 */
public final class JoinEventCommand extends BaseCommand implements LoadCallback {

    int delayMillis = 0;

    public JoinEventCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] startEvent() {

        String eventCode = this.model.getController().getJoinEventScreen().eventCodeField.getText();
        String delay = this.model.getController().getJoinEventScreen().delayField.getText();

        model.resetRaceNumber();

        try {
            // Minutes become milliseconds, e.g. "5" gives 300000; a non-numeric or empty field
            // falls back to 0, which means join at once.
            delayMillis = 1000 * 60 * Integer.valueOf(delay).intValue();
        } catch (final Exception e) {
            delayMillis = 0;
        }
        model.setEventCode(eventCode);
        // A non-zero delay hands the join to a DelayedStarter instead of sending it here.
        if (delayMillis != 0) {
            this.view.getJoinEventScreen().showConnecting();
            (new DelayedStarter(this)).start();
        }
        else {
            this.view.getJoinEventScreen().startJoining();
            sendJoinRequest();
        }
        return null;
    }

    public final void sendJoinRequest() {

        String url = this.model.getServerUrl();
        String body = "nature=join_event";
        // The event code is URL-encoded after the fixed "nature=join_event" field.
        body = new StringBuffer(String.valueOf(body)).append("&ec=").append(StringUtil.urlEncode(this.model.getEventCode())).toString();
        this.model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, url, this.model.getUsername(),
                this.model.getPassword(), body, this, 5, true);
    }

    public final void onData(byte[] data) {

        try {
            // The raw response bytes go to the response handler; any failure there is only
            // printed, not reported to the user.
            this.model.getResponseHandler().handleResponse(new String(data));
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public final void onError() {

        // Shown for any transport failure of the join request.
        this.view.showAlert("Connection error",
                "Internet access unavailable. Try an alternative access point.",
                this.model.getHomeCommand().getCommand(), javax.microedition.lcdui.AlertType.ERROR);
    }
}
