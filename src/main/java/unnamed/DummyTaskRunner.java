package unnamed;

/**
 * Started by DummyTask once the Where am I screen is shown: until the first fix it shows that the GPS is
 * being acquired, which DummyTask asks for before that screen is current.
 */
final class DummyTaskRunner implements Runnable {
	private DummyTask task;

	DummyTaskRunner(DummyTask task) {
		this.task = task;
		// The thread starts in the constructor, so creating a runner is enough to run it.
		new Thread(this).start();
	}

	public final void run() {
		Track track = task.model.getCurrentTrack();
		// A null track, or one that already has points, leaves the screen as it is.
		if (track != null && track.pointTotal() == 0) {
			task.view.showConnectionState(0);
		}
	}
}
