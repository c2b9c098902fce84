package unnamed;

public final class PingTask implements LoadCallback, Runnable {
	private volatile boolean running = false;
	private Thread thread;
	private TrackManager app;
	/**
	 * Rebuilt on each cycle.
	 */
	private String pingPayload = "";

	public PingTask(TrackManager app) {
		this.app = app;
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * Every 10 seconds queues a POST with the fix state, position, speed and pending name; an
	 * exception only skips the rest of that cycle, not the sleep.
	 */
	public final void run() {
		while (running) {
			try {
				boolean acquired = false;
				if (app.getInternalGps() != null) {
					acquired = app.getInternalGps().hasFix();
				}
				// When both sources exist, the fix state of the alternate source wins.
				if (app.getExternalGps() != null) {
					acquired = app.getExternalGps().hasFix();
				}
				String url = app.getServerUrl();
				pingPayload = "nature=waiting";
				if (acquired) {
					pingPayload = pingPayload
							+ "&lat=" + app.getLastLatitude()
							+ "&lng=" + app.getLastLongitude()
							+ "&s=" + app.getSpeed();
				} else {
					// Without a fix, lat and lng are sent empty and speed is sent as 0.
					pingPayload = pingPayload + "&lat=" + "&lng=" + "&s=0";
				}
				pingPayload = pingPayload + "&ec=" + StringUtil.urlEncode(app.getEventCode());
				app.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, url,
						app.getUsername(), app.getPassword(), pingPayload, this, 5, true);
				app.getController().getSummaryScreen().refresh(true);
				app.getController().getSummaryScreen().setDebugText(
						"Pinged at " + System.currentTimeMillis());
				System.gc();
			} catch (Exception exc) {
			}
			try {
				Thread.sleep(10000);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		thread = null;
	}

	public final void stop() {
		running = false;
	}

	/**
	 * The server reply is passed to the track timer as text.
	 */
	public final void onData(byte[] data) {
		try {
			new String(data);
			app.getResponseHandler().handleResponse(new String(data));
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public final void onError() {
		app.getController().getSummaryScreen().setDebugText(
				"Failed to ping at " + System.currentTimeMillis());
	}
}
