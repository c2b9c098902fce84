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
			// Each close stands alone, so one that fails does not keep the others open.
			try {
				if (this.watched.inputStream != null)
					this.watched.inputStream.close();
			} catch (Exception e) {
			}
			try {
				if (this.watched.responseBuffer != null)
					this.watched.responseBuffer.close();
			} catch (Exception e) {
			}
			try {
				if (this.watched.connection != null)
					this.watched.connection.close();
			} catch (Exception e) {
			}

			this.watched.connection = null;
			this.watched.inputStream = null;
			this.watched.responseBuffer = null;
		} catch (InterruptedException e) {
		} catch (Exception e) {
		}
	}
}
