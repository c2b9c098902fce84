/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls. The device is a plain stand-in that plays the NMEA route file named by the
 * system property "gps.route" (see stubs.Route), one fix every interval.
 */
package javax.microedition.location;

import stubs.Route;

public class LocationProvider implements Runnable {
    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    private LocationListener listener;
    private int interval;
    private Thread thread;

    protected LocationProvider() {
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        if (Route.file() == null) {
            throw new LocationException("No location device: the system property gps.route is not set");
        }
        return new LocationProvider();
    }

    /**
     * A null listener stops the updates; an interval of -1 means the default of one second.
     */
    public synchronized void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
        this.listener = listener;
        // Any interval under 1 means one second here, and timeout and maxAge are ignored. In
        // JSR-179, 0 sends only state changes.
        this.interval = interval > 0 ? interval : 1;
        if (listener != null && thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /** Nothing is pending on this device: every fix is pushed to the listener. */
    public void reset() {
    }

    public void run() {
        Route route = new Route();
        while (true) {
            LocationListener current;
            synchronized (this) {
                current = listener;
                if (current == null) {
                    thread = null;
                    return;
                }
            }
            try {
                String[] sentences = route.next();
                double[] position = Route.position(sentences);
                QualifiedCoordinates coordinates = new QualifiedCoordinates(position[0], position[1], (float) position[2]);
                current.locationUpdated(this, new Location(coordinates, (float) position[3], System.currentTimeMillis(),
                        sentences[0] + "\r\n" + sentences[1] + "\r\n"));
                Thread.sleep(interval * 1000L);
            } catch (Exception e) {
                current.providerStateChanged(this, OUT_OF_SERVICE);
                return;
            }
        }
    }
}
