/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls.
 */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
    /**
     * JSR-179's constructor also takes a horizontal and a vertical accuracy; this stub takes
     * neither.
     */
    public QualifiedCoordinates(double latitude, double longitude, float altitude) {
        super(latitude, longitude, altitude);
    }
}
