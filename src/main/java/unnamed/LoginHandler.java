/*
 * Checks entered credentials, then posts a user-details check to the server with itself as the
 * callback. The reply text goes to the model's response handler; a failed request shows a
 * connection error.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.AlertType;

public final class LoginHandler extends BaseCommand implements LoadCallback {
	private String username,password;

	public LoginHandler(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * creds holds the username and then the password, as Strings. Only the first missing field is
	 * reported: with both empty, only the username alert appears.
	 */
	public final Object[] submit(final Object[] creds)
   	{
   		username=(String)creds[0];
   		password=(String)creds[1];
   		
   		//first check credentials
		if(username.equals(""))
			view.showAlert("Username required", "Please enter your username.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
		else
		if(password.equals(""))
			view.showAlert("Password required", "Please enter your password.", model.getDialogOkCommand().getCommand(), AlertType.ERROR);
   		else //now do our query and wait for the reply
   		{
   			view.showStatusBanner("Validating user details", -1);
   				
   			// The POST sends the credentials along with this body, with a timeout of 5 and
   			// hasTimeout false.
   			String params="nature="+HttpRequestTask.ACTION_CHECK_USER_DETAILS;
   		
   			//now do the login request
   			model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, model.getServerUrl(), username, password, params, this, 5, false);
   		}
   	
   		return null;
   	}

	public final void onData(byte[] data)
	{
		model.getResponseHandler().handleResponse(new String(data));
	}
	public final void onError()
	{
		view.showAlert("Connection error", "Internet access unavailable. Try an alternative access point." , model.getDialogOkCommand().getCommand(), AlertType.ERROR);
	}
}
