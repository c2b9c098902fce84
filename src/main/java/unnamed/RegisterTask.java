/*
 * Checks the username, password and email from the registration form and posts a registration
 * request. The first failed check shows one error alert and stops. For example, username "abc"
 * fails the 4-character minimum, and the later fields are never checked. When all checks pass, a
 * status banner appears and the URL-encoded fields are queued as a POST with this object as the
 * callback. onData passes the reply to the shared response handler, and onError shows a connection
 * alert.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.AlertType;

// Validates the registration details and sends a registration request.
public final class RegisterTask extends BaseCommand implements LoadCallback {
	
	/**
	 * These hold the last submitted values from execute.
	 */
	private String username, password, email;
	
	public RegisterTask(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	/**
	 * details must hold three non-null strings in the order username, password, email. A null
	 * entry throws at its first equals call.
	 */
	public Object[] execute(Object[] details) {
		this.username = (String)details[0];
		this.password = (String)details[1];
		this.email = (String)details[2];
		if (username.equals("")) {
			view.showAlert("Username required", "Please enter a username.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		} else if (username.length() < 4) {
			view.showAlert("Username too short", "Your username must be at least 4 characters long.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		} else if (password.equals("")) {
			view.showAlert("Password required", "Please enter a password.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		} else if (password.length() < 5) {
			view.showAlert("Password too short", "Your password must be at least 5 characters long.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		} else if (email.equals(""))  {
			view.showAlert("Password required", "Please enter your email address.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		} else if (email.indexOf("@") == -1)  {
			view.showAlert("Password required", "Please enter a valid email address.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		} else {
			// Show "loading" screen.
			view.showStatusBanner("Registering", -1);
			// Build and send the registration request.
			String request = new StringBuffer().append("nature=").append(HttpRequestTask.ACTION_REGISTER).toString();
			request = new StringBuffer().append(request).append("&username=").append(StringUtil.urlEncode(username)).toString();
			request = new StringBuffer().append(request).append("&password=").append(StringUtil.urlEncode(password)).toString();
			request = new StringBuffer().append(request).append("&email=").append(StringUtil.urlEncode(email)).toString();
			// The username and password also go to enqueue as separate arguments, besides being in
			// the encoded body.
			model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, model.getServerUrl(), username, password, request, this, 5, false);
		}
		return null;
	}
	
	/**
	 * The response handler alone decides what follows. This method does not clear the
	 * "Registering" banner.
	 */
	public void onData(byte[] response) {
		// Handle the server's response.
		model.getResponseHandler().handleResponse(new String(response));
	}
	
	public void onError() {
		view.showAlert("Connection error", "Internet access unavailable. Try an alternative access point.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
	}
	
}
