/*
 * Feeds GPS fixes from the JSR-179 location API into the model. start() launches a worker thread
 * whose run() obtains a provider and registers this object as its listener. It then loops once a
 * second until stop() clears running, showing or clearing connection state 0 on the view by
 * whether a fix is recent. The provider calls locationUpdated with each position, and accepted
 * fixes get a UTC date string and go to model.updateLocation. The searching, timestamp and running
 * fields are shared between the listener callback, the worker loop and hasFix().
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

public final class LocationTracker extends TrackingBase implements Runnable, LocationListener {
    private boolean searching;
    private LocationProvider provider;
    private double latitude;
    private double longitude;
    private float altitude;
    private long timestamp = 0;
    private String nmea;
    private String timeText;
    private int quality;
    private NmeaParser nmeaParser;
    /**
     * Timestamp of the last accepted fix; an update whose timestamp is not newer is dropped, so
     * repeated or out-of-order callbacks are ignored.
     */
    private long lastTimestamp;

    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;

    private Calendar calendar;
    private MainDisplay view;
    private TrackManager model;
    private Thread worker;
    
    public LocationTracker(TrackManager model, MainDisplay view, boolean filterInvalid) {
        // searching stays true until the first fix that passes the filter, which keeps hasFix()
        // false and run() showing the no-fix state.
        this.searching = true;
        this.lastTimestamp = 0;
        this.timeText = null;
        this.quality = 0;

        this.filterInvalid = filterInvalid;
        this.model = model;
        this.view = view;

        this.nmeaParser = new NmeaParser();

    }
    
    /**
     * Thread.sleep blocks the thread that delivered the callback for the whole minute before
     * reset() is called; every other state is ignored.
     */
    public final void providerStateChanged(LocationProvider provider, int newState) {
        // Temporarily unavailable: wait a minute, then reset the provider
        if (newState == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            try {
                Thread.sleep(60000);
            }
            catch (Exception e) {

            }
            provider.reset();
        }
    }
    
    public final void locationUpdated(LocationProvider provider, Location location) {
        boolean didUpdate = false;
        
        try {
            QualifiedCoordinates coordinates;
            // Only a fix carrying qualified coordinates counts as an update; a null result or any
            // exception leaves didUpdate false.
            if ((coordinates = location.getQualifiedCoordinates()) != null) {
                this.longitude = coordinates.getLongitude();
                this.latitude = coordinates.getLatitude();
                this.altitude = coordinates.getAltitude();
                location.getSpeed();
                this.timestamp = location.getTimestamp();
                this.nmea = location.getExtraInfo("application/X-jsr179-location-nmea");
                didUpdate = true;
            }
        }
        catch (Exception e) {
            didUpdate = false;
        }
        if ((!didUpdate) || (this.timestamp <= this.lastTimestamp)) {
            return;
        }
        // lastTimestamp advances before the validity filter, so a rejected fix still blocks any
        // later update with the same or an older timestamp.
        this.lastTimestamp = this.timestamp;
        try {
            // With filtering on, out-of-range coordinates, the exact point 0,0 and a zero
            // timestamp are rejected; a latitude of 95.0, for example, returns here with searching
            // still true.
            if ((this.filterInvalid) && ((this.longitude < -180.0d) || (this.longitude > 180.0d) || (this.latitude < -90.0d) || (this.latitude > 90.0d) || (this.longitude == 0.0d && this.latitude == 0.0d) || (this.timestamp == 0L))) {
                return;
            }
            this.searching = false;
            // Fix quality comes from the NMEA fixQuality field. With no NMEA text the previous
            // quality is kept, and when the field cannot be parsed as a number quality becomes 4.
            if (this.nmea != null) {
                NmeaRecord record = new NmeaRecord();

                try {
                    this.nmeaParser.parse(this.nmea, record);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    this.quality = Integer.parseInt(record.fixQuality);
                }
                catch (Exception e) {
                    this.quality = 4;
                }
            }
            // A fresh UTC calendar is set for each fix from model.adjustTime(timestamp), so the
            // text reflects the adjusted time.
            this.calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            this.calendar.setTime(new Date(this.model.adjustTime(this.timestamp)));
            // Calendar.MONTH is zero-based, hence the +1. A single-digit value such as 3 is padded
            // to "03", as are day, hour, minute and second below.
            this.month = String.valueOf(this.calendar.get(Calendar.MONTH) + 1);
            if (this.month.length() == 1) {
                this.month = new StringBuffer("0").append(this.month).toString();
            }
            this.day = String.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH));
            if (this.day.length() == 1) {
                this.day = new StringBuffer("0").append(this.day).toString();
            }
            this.hour = String.valueOf(this.calendar.get(Calendar.HOUR_OF_DAY));
            if (this.hour.length() == 1) {
                this.hour = new StringBuffer("0").append(this.hour).toString();
            }
            this.minute = String.valueOf(this.calendar.get(Calendar.MINUTE));
            if (this.minute.length() == 1) {
                this.minute = new StringBuffer("0").append(this.minute).toString();
            }
            this.second = String.valueOf(this.calendar.get(Calendar.SECOND));
            if (this.second.length() == 1) {
                this.second = new StringBuffer("0").append(this.second).toString();
            }
            // Joins the padded parts as YYYY-MM-DD HH:MM:SS.
            this.timeText = new StringBuffer(String.valueOf(this.calendar.get(Calendar.YEAR))).append("-").append(this.month).append("-").append(this.day).append(" ").append(this.hour).append(":").append(this.minute).append(":").append(this.second).toString();
            // The raw timestamp, not the adjusted one, is passed alongside the formatted text.
            this.model.updateLocation(this.timestamp, this.timeText, this.latitude, this.longitude, this.altitude, this.quality);
        }
        catch (Exception e2) {
        }
    
    }  

    /**
     * Connected requires both that the worker was started and that a provider was obtained; stop()
     * clears both.
     */
    public final boolean isConnected() {
        return this.running && this.provider != null;
    }

    /**
     * A fix counts while it is no older than 30 seconds, the rule run() shows the state by.
     */
    public final boolean hasFix() {
        return this.running && !this.searching && this.timestamp >= System.currentTimeMillis() - 30000L;
    }

    /**
     * Detaches this listener before dropping the provider. Clearing running ends run()'s loop once
     * its current one-second sleep finishes.
     */
    public final void stop() {
        if (this.provider != null) {
            this.provider.setLocationListener(null, -1, -1, -1);
            this.provider = null;
        }
        this.running = false;
    }

    /**
     * Each call creates a new worker thread; running is set before start() so the loop condition
     * already holds when run() begins.
     */
    public final void start() {
        this.worker = new Thread(this);
        this.running = true;
        this.worker.start();
    }
    
    public final void run() {
        try {
            Criteria criteria;
            (criteria = new Criteria()).setCostAllowed(true);
            criteria.setSpeedAndCourseRequired(false);
            criteria.setAltitudeRequired(false);
            criteria.setAddressInfoRequired(false);

            // getInstance returns null when no provider meets the criteria; any exception here
            // ends run() silently without entering the loop.
            this.provider = LocationProvider.getInstance(criteria);

            // Interval 2 seconds; -1 for timeout and max age selects the provider defaults.
            // With no provider the loop still runs, and shows that no fix has come.
            if (this.provider != null) {
                this.provider.setLocationListener(this, 2, -1, -1);
            }

            while (this.running) {
                // no fix yet, or the last fix is older than 30 seconds
                if ((this.searching) || (this.timestamp < System.currentTimeMillis() - 30000L)) {
                    this.view.showConnectionState(0);
                }
                else {
                    this.view.clearConnectionState(0);
                }
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception e) {

                }
            }

        }
        catch (Exception e) {
        }
    }
}
