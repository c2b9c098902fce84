package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class HomeCommand extends BaseCommand {
	public HomeCommand(MapMyTracks tracks, TrackManager model,
			MainDisplay view) {
		super(tracks, model, view);
	}

	/**
	 * Clears the current track and shuts down whatever the current screen was doing, then always
	 * ends on the route screen.
	 */
	public final Object[] execute() {
		model.clearCurrentTrack();
		if (view.getCurrentScreen() == view.getLoginScreen()) {
			view.returnToHome();
		}
		if (view.getCurrentScreen() == view.getTrackingScreen()) {
			view.getTrackingScreen().finish();
		}
		// Leaving the GPS screen stops the timer and the GPS sources before the screen is reset.
		if (view.getCurrentScreen() == view.getGpsScreen()) {
			model.stopTimer();
			model.stopGpsSources();
			view.getGpsScreen().reset();
			view.getCommandSet().apply();
		}
		view.showRouteScreen();
		return null;
	}
}
