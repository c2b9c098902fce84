package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class AcceptCommand extends BaseCommand {
	public AcceptCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * Stores the acceptance of the licence, then goes on as at start: login, or the dashboard.
	 */
	public final Object[] execute() {
		model.acceptTerms();
		// An empty or null username means no account is stored yet, so login comes first.
		if (model.getUsername() == null || model.getUsername().equals("")) {
			view.showLogin("", "");
		} else {
			view.showDashboard();
		}
		return null;
	}
}
