package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class HomeCommand extends BaseCommand {
	public HomeCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Clears the current track and shuts down whatever the current screen was doing, then always
	 * ends on the route screen.
	 */
	public final Object[] execute() {
		model.clearTrack();
		if (view.getCurrentScreen() == view.getLoginScreen()) {
			view.hideMessage();
		}
		if (view.getCurrentScreen() == view.getTrackingScreen()) {
			view.getTrackingScreen().stopThread();
		}
		// Leaving the GPS screen stops the timer and the GPS sources before the screen is reset.
		if (view.getCurrentScreen() == view.getGpsScreen()) {
			model.stopLocationUpdates();
			model.stopGps();
			view.getGpsScreen().stop();
			view.getCommandSet().clearQueue();
		}
		view.showRouteScreen();
		return null;
	}
}
