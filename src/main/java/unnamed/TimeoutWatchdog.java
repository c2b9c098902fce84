/*
 * Watches one HTTP request and ends it if it runs too long. After sleeping 30 seconds, run marks
 * the watched task as timed out, writes a debug line to the join-event screen if one exists, and
 * calls the task's error callback. It then tells the queue that the second task has finished, and
 * closes and clears the stream, buffer and connection. Interrupting the thread during the sleep
 * cancels all of this.
 */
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
			// An InterruptedException here jumps to the empty catch, so the request is left
			// untouched.
			Thread.sleep(30000);
			// The flag is set before the callback and cleanup, so the task can see it was timed
			// out.
			this.watched.timedOut = true;
			if (this.watched.model.getController().getJoinEventScreen() != null) {
				long millis = System.currentTimeMillis();
				this.watched.model.getController().getJoinEventScreen().setDebugText("TimeoutThread at : " + millis);
			}
			if (this.watched.callback != null)
				this.watched.callback.onError();
			// The queue is told about the second task, which can differ from the one being closed.
			this.watched.queue.onRequestFinished(this.finished);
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

			// The fields are cleared after closing, so later code sees null rather than a closed
			// object.
			this.watched.connection = null;
			this.watched.inputStream = null;
			this.watched.responseBuffer = null;
		} catch (InterruptedException e) {
		} catch (Exception e) {
		}
	}
}
