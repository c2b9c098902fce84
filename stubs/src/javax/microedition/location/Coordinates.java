/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls.
 */
package javax.microedition.location;

public class Coordinates {
    private final double latitude;
    private final double longitude;
    private final float altitude;

    /**
     * There is no range check here; in JSR-179 a latitude outside -90 to 90 or a longitude outside
     * -180 to 180 throws IllegalArgumentException.
     */
    public Coordinates(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
