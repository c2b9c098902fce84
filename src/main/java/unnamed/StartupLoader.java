package unnamed;

public final class StartupLoader implements Runnable {
	private TrackManager app;
	private MainDisplay screen;
	private Thread thread;

	public StartupLoader(TrackManager app, MainDisplay screen) {
		this.app = app;
		this.screen = screen;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Shows the splash for 2 seconds, loads settings, then opens help, login or the route screen.
	 */
	public final void run() {
		screen.showSplash();
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		// check if has been accepted already
		app.loadSettings();
		// show help?
		if (!app.isTermsAccepted()) {
			screen.showHelp();
		} else { // then show login
			// A null or empty username means login is still needed.
			if (app.getUsername() == null || app.getUsername().equals("")) {
				screen.showLogin("", "");
			} else {
				screen.showRouteScreen();
			}
		}
	}
}
