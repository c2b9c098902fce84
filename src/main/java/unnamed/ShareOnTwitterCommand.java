/*
 * Shares a stored activity in two steps: it first shows a question, then posts the activity's
 * title to the server. As a LoadCallback it receives the outcome, passing a reply to the response
 * handler or showing an alert on a connection error.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;

import com.dordeno.mmt.client.MapMyTracks;

public final class ShareOnTwitterCommand extends BaseCommand implements LoadCallback {
	public ShareOnTwitterCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * A null args only asks for confirmation; otherwise args[1] is the stored activity to share.
	 */
	public final Object[] execute(Object[] args) {
		if (args == null) {
			view.showQuestion(9, "Share activity on Twitter?");
		} else {
			SettingsStore record = (SettingsStore) args[1];
			// The body is form-encoded: the tweet action name, then the activity's title after URL
			// encoding.
			String body = new StringBuffer("nature=").append(HttpRequestTask.ACTION_TWEET_TRACK)
					.append("&title=").append(StringUtil.urlEncode(record.read("title"))).toString();
			// The request is only queued here, and this object is passed as its callback, so
			// onData or onError runs once it finishes.
			model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, model.getServerUrl(), model.getUsername(), model.getPassword(), body, this, 5, false);
		}
		return null;
	}

	public final void onData(byte[] response) {
		// The reply bytes become a String in the platform's default charset before parsing.
		model.getResponseHandler().handleResponse(new String(response));
	}

	public final void onError() {
		view.showAlert("Connection error", "Internet access unavailable. Try an alternative access point.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
	}
}
