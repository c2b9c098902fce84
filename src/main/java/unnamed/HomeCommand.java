package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class HomeCommand extends BaseCommand {
	public HomeCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Clears the current track and shuts down whatever the current screen was doing, then always
	 * ends on the dashboard.
	 */
	public final Object[] execute() {
		model.clearTrack();
		if (view.getCurrentScreen() == view.getLoginScreen()) {
			view.hideMessage();
		}
		if (view.getCurrentScreen() == view.getTrackingScreen()) {
			view.getTrackingScreen().stopThread();
		}
		// Leaving the Where am I screen stops the timer and the GPS sources before the screen is reset.
		if (view.getCurrentScreen() == view.getWhereAmIScreen()) {
			model.stopLocationUpdates();
			model.stopGps();
			view.getWhereAmIScreen().stop();
			view.getRequestQueue().clearQueue();
		}
		view.showDashboard();
		return null;
	}
}
