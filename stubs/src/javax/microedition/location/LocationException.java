/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls.
 */
package javax.microedition.location;

public class LocationException extends Exception {
    public LocationException(String message) {
        super(message);
    }
}
