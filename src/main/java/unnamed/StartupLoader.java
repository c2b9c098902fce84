package unnamed;

public final class StartupLoader implements Runnable {
	private TrackManager model;
	private MainDisplay view;
	private Thread thread;

	public StartupLoader(TrackManager model, MainDisplay view) {
		this.model = model;
		this.view = view;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Shows the splash for 2 seconds, loads settings, then opens the licence, login or the dashboard.
	 */
	public final void run() {
		view.showSplash();
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		// check if has been accepted already
		model.loadSettings();
		// show help?
		if (!model.isTermsAccepted()) {
			view.showLicense();
		} else { // then show login
			// A null or empty username means login is still needed.
			if (model.getUsername() == null || model.getUsername().equals("")) {
				view.showLogin("", "");
			} else {
				view.showDashboard();
			}
		}
	}
}
