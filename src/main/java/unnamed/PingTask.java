/*
 * Background pinger that, while running, asks the request queue every 10 seconds to POST the
 * waiting state and position to the server URL, then refreshes the join event screen. The
 * constructor starts its own thread at once, so creating an instance begins pinging, and stop()
 * ends the loop after its current sleep. Replies arrive through onData, which passes them to the
 * response handler as text, and failures through onError, which only updates that screen's debug
 * text.
 */
package unnamed;

public final class PingTask implements LoadCallback, Runnable {
	/**
	 * Volatile so that a stop() call from another thread is seen by the loop.
	 */
	private volatile boolean running = false;
	private Thread thread;
	private TrackManager model;
	private String pingPayload = "";

	public PingTask(TrackManager model) {
		this.model = model;
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * Every 10 seconds queues a POST with the fix state, position, speed and event code; an
	 * exception only skips the rest of that cycle, not the sleep.
	 */
	public final void run() {
		while (running) {
			try {
				boolean acquired = false;
				if (model.getInternalGps() != null) {
					acquired = model.getInternalGps().hasFix();
				}
				// When both sources exist, the external GPS fix state is the one used.
				if (model.getExternalGps() != null) {
					acquired = model.getExternalGps().hasFix();
				}
				String url = model.getServerUrl();
				pingPayload = "nature=waiting";
				if (acquired) {
					pingPayload = pingPayload
							+ "&lat=" + model.getLastLatitude()
							+ "&lng=" + model.getLastLongitude()
							+ "&s=" + model.getSpeed();
				} else {
					// Without a fix, lat and lng are sent empty and speed as 0, giving
					// nature=waiting&lat=&lng=&s=0 before the event code.
					pingPayload = pingPayload + "&lat=" + "&lng=" + "&s=0";
				}
				pingPayload = pingPayload + "&ec=" + StringUtil.urlEncode(model.getEventCode());
				model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, url,
						model.getUsername(), model.getPassword(), pingPayload, this, 5, true);
				model.getController().getJoinEventScreen().refresh(true);
				model.getController().getJoinEventScreen().setDebugText(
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
	 * The server reply is passed to the response handler as text.
	 */
	public final void onData(byte[] data) {
		try {
			model.getResponseHandler().handleResponse(new String(data));
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public final void onError() {
		model.getController().getJoinEventScreen().setDebugText(
				"Failed to ping at " + System.currentTimeMillis());
	}
}
