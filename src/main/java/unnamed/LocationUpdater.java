package unnamed;

// This thread periodically sends the current location to the server.
public final class LocationUpdater implements LoadCallback, Runnable {
	
	private Thread thread;
	private TrackManager model;
	/**
	 * These flags are written by stop() and the request callbacks and read by the loop thread.
	 * volatile makes those writes visible to the loop.
	 */
	private volatile boolean running = false;
	private long lastSentTime = 0;
	private long lastShareTime = 0;
	private int intervalMinutes;
	private volatile boolean requestPending = false;
	private TimedMessage sharingMessage;
	private boolean shouldShare;
	private String url;
	
	// Creates a new instance of the location updater.
	public LocationUpdater(TrackManager model, int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
		this.model = model;
		// The constructor starts the thread itself, so updates begin as soon as the object exists.
		this.thread = new Thread(this);
		this.running = true;
		this.thread.start();
	}
	
	// Runs the location update loop.
	public void run() {
		while (this.running) {
			// Check if it's time to send an update.
			if (!requestPending && System.currentTimeMillis() - this.lastSentTime >= 15 * 1000 && model.getLastLatitude() != 0) {
				this.shouldShare = false;
				// Check if a share is due: the interval has passed since the last share.
				if (intervalMinutes != -1) {
					if (model.getController().getCurrentScreen() == model.getController().getTrackingScreen()) {
						if (!model.getCurrentTrack().isPaused()) {
							// Five minutes gives 300000 ms. lastShareTime starts at 0, so the
							// first due check shares at once. The int product overflows above
							// 35791 minutes.
							if (System.currentTimeMillis() - this.lastShareTime > (intervalMinutes * 60 * 1000))
								this.shouldShare = true;
						}
					} else {
						if (System.currentTimeMillis() - this.lastShareTime > (intervalMinutes * 60 * 1000))
							this.shouldShare = true;
					}
				}
				this.lastSentTime = System.currentTimeMillis();
				this.requestPending = true;
				this.url = "";
				if (this.shouldShare) {
					this.lastShareTime = System.currentTimeMillis();
					// Construct request URL and parameters.
					url = "http://www.mapmytracks.com/handler/updateLocation.php";
					// Show message on the current screen.
					if (model.getController().getCurrentScreen() == model.getController().getWhereAmIScreen()) {
						sharingMessage = model.getController().getWhereAmIScreen().createMessage("Sharing location", -9999, 2);
						model.getController().repaint();
					} else if(model.getController().getCurrentScreen() == model.getController().getTrackingScreen()) {
						sharingMessage = model.getController().getTrackingScreen().createMessage("Sharing location", -9999, 2);
						model.getController().repaint();
					}
				} else {
					// Construct request URL and parameters.
					url = "http://www.mapmytracks.com/handler/getLocation.php";
				}
				// The parameters, the password among them, go in the POST body, not in the URL.
				String params = new StringBuffer().append("lat=").append(String.valueOf(model.getLastLatitude())).toString();
				params = new StringBuffer().append(params).append("&lon=").append(String.valueOf(model.getLastLongitude())).toString();
				params = new StringBuffer().append(params).append("&usr=").append(StringUtil.urlEncode(model.getUsername())).toString();
				params = new StringBuffer().append(params).append("&pwd=").append(StringUtil.urlEncode(model.getPassword())).toString();
				// Submit location.
	    		model.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, url, model.getUsername(), model.getPassword(), params, this, 2, true);
			}
			// Wait before the next check.
			try {
				// Without a fix the loop checks every 2 seconds so the first fix is picked up
				// quickly. With one, it waits 15 seconds, matching the send gap.
				if (model.getLastLatitude() == 0)
					Thread.sleep(2000);
				else
					Thread.sleep(15000);
			} catch (Exception e) { e.printStackTrace();  }
			// Cleanup memory.
			System.gc();
		}
		// stop() does not interrupt the sleep, so the loop can take up to 15 seconds to reach this
		// point.
		this.thread = null;
	}
	
	// Stops sending updates.
	public void stop() {
		running = false;
	}
	
	public void onData(byte[] response) {
		try {
			// Parse the server's response.
			model.getResponseHandler().handleResponse(new String(response));
			// Remove the message display after uploading a location.
			if (sharingMessage != null && model.getController().getCurrentScreen() == model.getController().getWhereAmIScreen()) {
				model.getController().getWhereAmIScreen().endMessage(sharingMessage);
				model.getController().repaint();
			} else if (sharingMessage != null && model.getController().getCurrentScreen() == model.getController().getTrackingScreen()) {
				model.getController().getTrackingScreen().endMessage(sharingMessage);
				model.getController().repaint();
			}
		} catch (Exception e) {
			
		}
		// This flag is cleared even when handling throws, so the loop can send again. onError
		// clears it as well.
		this.requestPending = false;
	}
	
	public void onError() {
		this.requestPending = false;
	}
	
}
