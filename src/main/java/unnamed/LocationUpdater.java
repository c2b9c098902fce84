package unnamed;

// This thread periodically sends the current location to the server.
public final class LocationUpdater implements LoadCallback, Runnable {
	
	private Thread thread;
	private TrackManager screen;
	private volatile boolean running = false;
	private long lastSentTime = 0;
	private long lastCheckTime = 0;
	private int intervalMinutes;
	private volatile boolean requestPending = false;
	private TimedMessage pendingItem;
	private boolean shouldShare;
	private String requestUrl;
	
	// Creates a new instance of the location updater.
	public LocationUpdater(TrackManager screen, int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
		this.screen = screen;
		this.thread = new Thread(this);
		this.running = true;
		this.thread.start();
	}
	
	// Runs the location update loop.
	public void run() {
		while (this.running) {
			// Check if it's time to send an update.
			if (!requestPending && System.currentTimeMillis() - this.lastSentTime >= 15 * 1000 && screen.getLastLatitude() != 0) {
				this.shouldShare = false;
				// Check if a share is due: the interval has passed since the last share.
				if (intervalMinutes != -1) {
					if (screen.getController().getCurrentScreen() == screen.getController().getTrackingScreen()) {
						if (!screen.getCurrentTrack().isPaused()) {
							if (System.currentTimeMillis() - this.lastCheckTime > (intervalMinutes * 60 * 1000))
								this.shouldShare = true;
						}
					} else {
						if (System.currentTimeMillis() - this.lastCheckTime > (intervalMinutes * 60 * 1000))
							this.shouldShare = true;
					}
				}
				this.lastSentTime = System.currentTimeMillis();
				this.requestPending = true;
				this.requestUrl = "";
				if (this.shouldShare) {
					this.lastCheckTime = System.currentTimeMillis();
					// Construct request URL and parameters.
					requestUrl = "http://www.mapmytracks.com/handler/updateLocation.php";
					// Show message on the current screen.
					if (screen.getController().getCurrentScreen() == screen.getController().getGpsScreen()) {
						pendingItem = screen.getController().getGpsScreen().createMessage("Sharing location", -9999, 2);
						screen.getController().repaint();
					} else if(screen.getController().getCurrentScreen() == screen.getController().getTrackingScreen()) {
						pendingItem = screen.getController().getTrackingScreen().createMessage("Sharing location", -9999, 2);
						screen.getController().repaint();
					}
				} else {
					// Construct request URL and parameters.
					requestUrl = "http://www.mapmytracks.com/handler/getLocation.php";
				}
				// The parameters, the password among them, go in the POST body, not in the URL.
				String params = new StringBuffer().append("lat=").append(String.valueOf(screen.getLastLatitude())).toString();
				params = new StringBuffer().append(params).append("&lon=").append(String.valueOf(screen.getLastLongitude())).toString();
				params = new StringBuffer().append(params).append("&usr=").append(StringUtil.urlEncode(screen.getUsername())).toString();
				params = new StringBuffer().append(params).append("&pwd=").append(StringUtil.urlEncode(screen.getPassword())).toString();
				// Submit location.
	    		screen.getRequestCommand().enqueue(HttpRequestTask.TYPE_POST, requestUrl, screen.getUsername(), screen.getPassword(), params, this, 2, true);
			}
			// Wait before the next check.
			try {
				if (screen.getLastLatitude() == 0)
					Thread.sleep(2000);
				else
					Thread.sleep(15000);
			} catch (Exception e) { e.printStackTrace();  }
			// Cleanup memory.
			System.gc();
		}
		this.thread = null;
	}
	
	// Stops sending updates.
	public void stop() {
		running = false;
	}
	
	public void onData(byte[] response) {
		try {
			// Parse the server's response.
			screen.getResponseHandler().handleResponse(new String(response));
			// Remove the message display after uploading a location.
			if (pendingItem != null && screen.getController().getCurrentScreen() == screen.getController().getGpsScreen()) {
				screen.getController().getGpsScreen().showMessage(pendingItem);
				screen.getController().repaint();
			} else if (pendingItem != null && screen.getController().getCurrentScreen() == screen.getController().getTrackingScreen()) {
				screen.getController().getTrackingScreen().showMessage(pendingItem);
				screen.getController().repaint();
			}
		} catch (Exception e) {
			
		}
		this.requestPending = false;
	}
	
	public void onError() {
		this.requestPending = false;
	}
	
}
