package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class LoginCommand extends BaseCommand {
	public LoginCommand(MapMyTracks tracks, TrackManager model, MainDisplay display) {
		super(tracks, model, display);
	}

	/**
	 * Opens the login screen filled with the stored credentials.
	 */
	public final Object[] execute() {
		view.showLogin(model.getUsername(), model.getPassword());
		return null;
	}
}
