/*
 * Opens the login screen prefilled with the username and password currently stored in the model.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class LoginCommand extends BaseCommand {
	public LoginCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {
		view.showLogin(model.getUsername(), model.getPassword());
		return null;
	}
}
