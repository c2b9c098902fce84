/*
 * Runs HTTP request tasks one at a time on a worker thread started by the constructor. enqueue
 * appends a task and trims the queue to a size limit, and enqueueFirst puts a task at the head.
 * Every 10 ms the worker checks whether it is idle. If so, it may show the race-waiting notice,
 * hand itself to the track uploader, or start the task at the head. busy is set when work starts
 * and cleared by onRequestFinished, which also removes the finished task.
 */
package unnamed;

import java.util.Vector;

public final class RequestQueue
        implements Runnable {

    /**
     * Pending tasks in order; index 0 is the one the worker starts, and it stays in the vector
     * until onRequestFinished removes it.
     */
    private Vector queue;
    private boolean running;
    private Thread worker;
    /**
     * Stays -1 until the first enqueue computes the limit from the screen size.
     */
    private int maxQueue;
    private TrackManager model;
    private HttpRequestTask current;
    /**
     * Set when the race-waiting notice is shown, so the notice appears only once until clearQueue
     * resets it.
     */
    private boolean paused = false;
    /**
     * Read by the worker outside any lock while other threads clear it, hence volatile; true from
     * the start of a request or an upload.
     */
    private volatile boolean busy = false;
    private HttpRequestTask task;
    private TrackUploader uploader;

    public RequestQueue(TrackManager model, ActivityStore store) {
        this.maxQueue = -1;
        this.model = model;
        this.queue = new Vector();
        this.running = true;
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final synchronized void enqueue(int type, String url, String username, String password,
            String body, LoadCallback callback, int timeout, boolean hasTimeout) {
        // Worked case for a 240 x 320 screen: (ceil(320/256) + 2) * (ceil(240/256) + 2) + 2 = 4 *
        // 3 + 2 = 14.
        if (this.maxQueue == -1) {
            // Queue limit follows the screen size, counted in 256-pixel cells.
            this.maxQueue = (((int) Math.ceil(this.model.getController().getHeight() / 256.0D) + 2) * ((int) Math.ceil(this.model.getController().getWidth() / 256.0D) + 2) + 2);
        }

        // Over the limit, the oldest waiting task at index 1 is dropped instead of the head the
        // worker may be running, and its callback gets onError. With a limit of 14, the queue
        // never holds more than 15 tasks after an enqueue.
        if ((this.maxQueue != -1) && (this.queue.size() > this.maxQueue)) {
            HttpRequestTask removed = (HttpRequestTask) this.queue.elementAt(1);
            this.queue.removeElement(removed);
            removed.callback.onError();
        }

        HttpRequestTask request = new HttpRequestTask(this, this.model, type, url, username,
                password, body, callback, timeout, hasTimeout);

        this.queue.addElement(request);
    }

    public final void run() {
        while (this.running) {
            if (!this.busy) {
                try {
                    if (this.model.getController() != null) {
                        // The race-waiting notice shows when the tracking screen is current with
                        // an online, unfinished track and no points left to upload.
                        if ((this.model.getCurrentTrack() != null)
                                && (this.model.getController().getCurrentScreen() == this.model.getController().getTrackingScreen())
                                && (!this.model.getCurrentTrack().isFinished())
                                && (this.model.getCurrentTrack().isOnline()) && (!this.paused) && (!this.model.hasPointsToUpload())) {
                            this.paused = true;
                            this.model.getController().getJoinEventScreen().showRaceWaiting();
                        }

                        // Uploads come before queued requests: the worker marks itself busy and
                        // hands itself to the uploader before it looks at the queue.
                        if (((this.model.hasPointsToUpload()) || (this.model.getEventCode() != null))
                                && (this.model.getController().liveGps)
                                && (this.model.getCurrentTrack() != null) && (!this.busy)
                                && (this.model.getCurrentTrack().isOnline())) {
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
                    // Any exception in a pass is printed and the loop goes on with the next poll.
                    ex.printStackTrace();
                }

            }

            // Polls every 10 ms, whether or not anything was started.
            try {
                Thread.sleep(10L);
            } catch (final Exception e) {
            }
        }
    }

    /**
     * Drops every task, including the head, and resets paused so the race-waiting notice can show
     * again.
     */
    public final synchronized void clearQueue() {
        this.paused = false;
        this.queue.removeAllElements();
    }

    /**
     * Applies no size limit.
     */
    public final synchronized HttpRequestTask enqueueFirst(int type, String url, String username, String password,
            String body, LoadCallback callback, int timeout, boolean hasTimeout) {
        // The task goes to the queue's head, where the running request stands.
        HttpRequestTask task = new HttpRequestTask(this, this.model, type, url, username,
                password, body, callback, timeout, hasTimeout);
        this.queue.insertElementAt(task, 0);
        return task;
    }

    /**
     * The contains check covers a task that clearQueue or removeTileRequests already dropped; busy
     * is cleared either way, so the next head can start.
     */
    public final synchronized void onRequestFinished(HttpRequestTask request) {
        if (this.queue.contains(request)) {
            this.queue.removeElement(request);
        }
        this.busy = false;
        if (this.model.getController().getJoinEventScreen() != null) {
            this.model.getController().getJoinEventScreen().setDebugText(new StringBuffer("Removed from Q at : ").append(System.currentTimeMillis()).toString());
        }
    }

    /**
     * Rebuilds the queue, keeping every task whose timeout is not 1, in the same order.
     */
    public final synchronized void removeTileRequests(int count) {
        Vector newQueue = new Vector();

        for (int i = 0; i < this.queue.size(); ++i) {
            this.task = ((HttpRequestTask) this.queue.elementAt(i));
            if (this.task.timeout != 1) {
                newQueue.addElement(this.task);
            }
        }
        this.queue = newQueue;
    }

    /**
     * Must be set before the worker finds an upload due, since the worker calls the uploader
     * directly.
     */
    public final void setUploader(TrackUploader uploader) {
        this.uploader = uploader;
    }
}
