package unnamed;

// Aborts a request that is still running after 30 seconds.
final class TimeoutWatchdog extends Thread implements Runnable {
	private HttpRequestTask watched;
	private HttpRequestTask finished;

	public TimeoutWatchdog(HttpRequestTask watched, HttpRequestTask finished) {
		this.watched = watched;
		this.finished = finished;
	}

	public void run() {
		try {
			Thread.sleep(30000);
			this.watched.timedOut = true;
			if (this.watched.app.getController().getSummaryScreen() != null) {
				long milis = System.currentTimeMillis();
				this.watched.app.getController().getSummaryScreen().setDebugText("TimeoutThread at : " + milis);
			}
			if (this.watched.responseHandler != null)
				this.watched.responseHandler.onError();
			this.watched.taskManager.onRequestFinished(this.finished);
			if (this.watched.inputStream != null)
				this.watched.inputStream.close();
			if (this.watched.responseBuffer != null)
				this.watched.responseBuffer.close();
			if (this.watched.connection != null)
				this.watched.connection.close();

			this.watched.connection = null;
			this.watched.inputStream = null;
			this.watched.responseBuffer = null;
		} catch (InterruptedException e) {
		} catch (Exception e) {
		}
	}
}
