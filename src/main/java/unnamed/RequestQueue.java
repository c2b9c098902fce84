package unnamed;

import java.util.Vector;

/**
 * Single worker thread that runs queued HTTP requests one at a time, in order.
 */
public final class RequestQueue
        implements Runnable {

    private Vector queue;
    private boolean running;
    private Thread worker;
    private int maxQueue;
    private TrackManager application;
    private HttpRequestTask current;
    private boolean paused = false;
    private volatile boolean busy = false;
    private HttpRequestTask filtered;
    private TrackUploader uploader;

    public RequestQueue(TrackManager app, ActivityStore store) {
        this.maxQueue = -1;
        this.application = app;
        this.queue = new Vector();
        this.running = true;
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final synchronized void enqueue(int type, String url, String username, String password,
            String post, LoadCallback responseHandler, int size, boolean ephemeral) {
        if (this.maxQueue == -1) {
            // Queue limit follows the screen size, counted in 256-pixel cells.
            this.maxQueue = (((int) Math.ceil(this.application.getController().getHeight() / 256.0D) + 2) * ((int) Math.ceil(this.application.getController().getWidth() / 256.0D) + 2) + 2);
        }

        // Overflow drops the second entry, not the first, because element 0 may be the running
        // request; its handler gets onError.
        if ((this.maxQueue != -1) && (this.queue.size() > this.maxQueue)) {
            HttpRequestTask removed = (HttpRequestTask) this.queue.elementAt(1);
            this.queue.removeElement(removed);
            removed.responseHandler.onError();
        }

        HttpRequestTask request = new HttpRequestTask(this, this.application, type, url, username,
                password, post, responseHandler, size, ephemeral);

        this.queue.addElement(request);
    }

    public final void run() {
        while (this.running) {
            if (!this.busy) {
                try {
                    if (this.application.getController() != null) {
                        // A recording race track on the tracking screen with no active track
                        // pauses once and shows the waiting state.
                        if ((this.application.getCurrentTrack() != null)
                                && (this.application.getController().getCurrentScreen() == this.application.getController().getTrackingScreen())
                                && (!this.application.getCurrentTrack().isFinished())
                                && (this.application.getCurrentTrack().isOnline()) && (!this.paused) && (!this.application.hasPointsToUpload())) {
                            this.paused = true;
                            this.application.getController().getSummaryScreen().showRaceWaiting();
                        }

                        if (((this.application.hasPointsToUpload()) || (this.application.getEventCode() != null))
                                && (this.application.getController().dialogMode)
                                && (this.application.getCurrentTrack() != null) && (!this.busy)
                                && (this.application.getCurrentTrack().isOnline())) {
                            // Track upload takes priority and holds busy until a request finishes.
                            this.busy = true;
                            this.uploader.upload(this);
                        }

                        // Requests start from the head; busy is cleared only by onRequestFinished,
                        // which cannot take the head away between the test and the start.
                        synchronized (this) {
                            if ((this.queue.size() > 0) && (!this.busy)) {
                                this.busy = true;
                                this.current = ((HttpRequestTask) this.queue.elementAt(0));
                                this.current.start();
                            }
                        }
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

            }

            try {
                // Polls every 10 ms.
                Thread.sleep(10L);
            } catch (final Exception e) {
            }
        }
    }

    public final synchronized void clearQueue() {
        this.paused = false;
        this.queue.removeAllElements();
    }

    public final synchronized HttpRequestTask enqueueFirst(int type, String url, String username, String password,
            String post, LoadCallback responseHandler, int size, boolean ephemeral) {
        // The task goes to the queue's head, where the running request stands.
        HttpRequestTask task = new HttpRequestTask(this, this.application, type, url, username,
                password, post, responseHandler, size, ephemeral);
        this.queue.insertElementAt(task, 0);
        return task;
    }

    public final synchronized void onRequestFinished(HttpRequestTask request) {
        if (this.queue.contains(request)) {
            this.queue.removeElement(request);
        }
        // Clearing busy lets the worker start the next queued request.
        this.busy = false;
        if (this.application.getController().getSummaryScreen() != null) {
            this.application.getController().getSummaryScreen().setDebugText(new StringBuffer("Removed from Q at : ").append(System.currentTimeMillis()).toString());
        }
    }

    public final synchronized void removeCompleted(int count) {
        Vector newQueue = new Vector();

        for (int i = 0; i < this.queue.size(); ++i) {
            this.filtered = ((HttpRequestTask) this.queue.elementAt(i));
            // Drops every task whose timeout is 1; the count argument is not used.
            if (this.filtered.timeout != 1) {
                newQueue.addElement(this.filtered);
            }
        }
        this.queue = newQueue;
    }

    public final void setUploader(TrackUploader uploader) {
        this.uploader = uploader;
    }
}
