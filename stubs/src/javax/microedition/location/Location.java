/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls.
 */
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;
    private final float speed;
    private final long timestamp;
    private final String nmea;

    Location(QualifiedCoordinates coordinates, float speed, long timestamp, String nmea) {
        this.coordinates = coordinates;
        this.speed = speed;
        this.timestamp = timestamp;
        this.nmea = nmea;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    /** Ground speed in metres per second. */
    public float getSpeed() {
        return speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The NMEA sentences of the fix for "application/X-jsr179-location-nmea", else null. */
    public String getExtraInfo(String mimeType) {
        return "application/X-jsr179-location-nmea".equals(mimeType) ? nmea : null;
    }
}
