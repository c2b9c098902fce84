package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * Listens to a JSR-179 provider and turns each accepted fix into a recorded point; run() polls
 * once a second so the connection indicator reflects fix age.
 */
public final class LocationTracker extends TrackingBase implements Runnable, LocationListener {
    private boolean searching;
    private LocationProvider provider;
    private double latitude;
    private double longitude;
    private float altitude;
    private long timestamp = 0;
    private String nmea;
    private String isoTime;
    private int quality;
    private NmeaParser nmeaParser;
    private long lastTimestamp;

    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;

    private Calendar calendar;
    private MainDisplay display;
    private TrackManager callback;
    private Thread worker;
    
    public LocationTracker(TrackManager tt, MainDisplay dis, boolean fin) {
        this.searching = true;
        this.lastTimestamp = 0;
        this.isoTime = null;
        this.quality = 0;

        this.filterInvalid = fin;
        this.callback = tt;
        this.display = dis;

        this.nmeaParser = new NmeaParser();

    }
    
    /**
     * Called by the provider; this sleeps on the provider's thread for a minute before reset, so
     * no other state changes are handled meanwhile.
     */
    public final void providerStateChanged(LocationProvider lp, int i) {
        // 2 = temporarily unavailable: wait a minute, then reset the provider
        if (i == 2) {
            try {
                Thread.sleep(60000);
            }
            catch (Exception e) {

            }
            lp.reset();
        }
    }
    
    /**
     * A fix is recorded only when coordinates exist, its timestamp is newer than the last accepted
     * one, and, with filtering on, it passes the range checks.
     */
    public final void locationUpdated(LocationProvider lp, Location lo) {
        boolean didUpdate = false;
        
        try {
            QualifiedCoordinates sc;
            if ((sc = lo.getQualifiedCoordinates()) != null) {
                this.longitude = sc.getLongitude();
                this.latitude = sc.getLatitude();
                this.altitude = sc.getAltitude();
                // The speed value is read but never used.
                lo.getSpeed();
                this.timestamp = lo.getTimestamp();
                // NMEA sentences come from the JSR-179 extra info type; null when the provider
                // supplies none, and quality then stays at its previous value.
                this.nmea = lo.getExtraInfo("application/X-jsr179-location-nmea");
                didUpdate = true;
            }
        }
        catch (Exception e) {
            didUpdate = false;
        }
        // Rejects failed reads and out-of-order or repeated timestamps; equal timestamps count as
        // duplicates.
        if ((!didUpdate) || (this.timestamp <= this.lastTimestamp)) {
            return;
        }
        // Set before the validity filter, so a filtered fix still blocks any later fix with the
        // same or older timestamp.
        this.lastTimestamp = this.timestamp;
        LocationTracker lt = this;
        try {
            // Exactly 0,0 and a zero timestamp are treated as no real fix.
            if ((lt.filterInvalid) && ((lt.longitude < -180.0d) || (lt.longitude > 180.0d) || (lt.latitude < -90.0d) || (lt.latitude > 90.0d) || (lt.longitude == 0.0d && lt.latitude == 0.0d) || (lt.timestamp == 0L))) {
                return;
            }
            // Cleared only after a fix passes the filter, so run() keeps showing the searching
            // state until then.
            lt.searching = false;
            if (lt.nmea != null) {
                NmeaRecord mf = new NmeaRecord();

                try {
                    lt.nmeaParser.parse(lt.nmea, mf);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    lt.quality = Integer.parseInt(mf.fixQuality);
                }
                catch (Exception e) {
                    // Used when the parse leaves fixQuality missing or non-numeric.
                    lt.quality = 4;
                }
            }
            lt.calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // The timestamp passes through the app's time adjustment before formatting; the raw
            // value is what gets recorded.
            lt.calendar.setTime(new Date(lt.callback.adjustTime(lt.timestamp)));
            // Calendar fields are 0-based for month, so March gives 2 and becomes "03".
            lt.month = String.valueOf(lt.calendar.get(2) + 1);
            if (lt.month.length() == 1) {
                lt.month = new StringBuffer("0").append(lt.month).toString();
            }
            lt.day = String.valueOf(lt.calendar.get(5));
            if (lt.day.length() == 1) {
                lt.day = new StringBuffer("0").append(lt.day).toString();
            }
            lt.hour = String.valueOf(lt.calendar.get(11));
            if (lt.hour.length() == 1) {
                lt.hour = new StringBuffer("0").append(lt.hour).toString();
            }
            lt.minute = String.valueOf(lt.calendar.get(12));
            if (lt.minute.length() == 1) {
                lt.minute = new StringBuffer("0").append(lt.minute).toString();
            }
            lt.second = String.valueOf(lt.calendar.get(13));
            if (lt.second.length() == 1) {
                lt.second = new StringBuffer("0").append(lt.second).toString();
            }
            // Produces e.g. "2024-03-07 09:05:02" in UTC; the year is not zero-padded.
            lt.isoTime = new StringBuffer(String.valueOf(lt.calendar.get(1))).append("-").append(lt.month).append("-").append(lt.day).append(" ").append(lt.hour).append(":").append(lt.minute).append(":").append(lt.second).toString();
            lt.callback.updateLocation(lt.timestamp, lt.isoTime, lt.latitude, lt.longitude, lt.altitude, lt.quality);
        }
        catch (Exception e2) {
        }
    
    }  

    public final boolean isConnected() {
        return this.running && this.provider != null;
    }

    /**
     * A fix counts while it is no older than 30 seconds, the rule run() shows the state by.
     */
    public final boolean hasFix() {
        return this.running && !this.searching && this.timestamp >= System.currentTimeMillis() - 30000L;
    }

    public final void stop() {
        if (this.provider != null) {
            // Detaches the listener before dropping the provider so no callbacks arrive after
            // stop.
            this.provider.setLocationListener(null, -1, -1, -1);
            this.provider = null;
        }
        // Ends run()'s polling loop within about one second.
        this.running = false;
    }

    public final void start() {
        this.worker = new Thread(this);
        this.running = true;
        this.worker.start();
    }
    
    public final void run() {
        try {
            Criteria cr;
            (cr = new Criteria()).setCostAllowed(true);
            cr.setSpeedAndCourseRequired(false);
            cr.setAltitudeRequired(false);
            cr.setAddressInfoRequired(false);

            this.provider = LocationProvider.getInstance(cr);

            // Interval 2 seconds; -1 for timeout and max age selects the provider defaults.
            // With no provider the loop still runs, and shows that no fix has come.
            if (this.provider != null) {
                this.provider.setLocationListener(this, 2, -1, -1);
            }

            while (this.running) {
                // no fix yet, or the last fix is older than 30 seconds
                if ((this.searching) || (this.timestamp < System.currentTimeMillis() - 30000L)) {
                    this.display.showConnectionState(0);
                }
                else {
                    this.display.clearConnectionState(0);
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
