/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls. The one device here meets every criterion, so none is kept.
 */
package javax.microedition.location;

public class Criteria {
    /**
     * Each setter here ignores its argument, unlike JSR-179, where the Criteria keeps it for
     * getInstance to match.
     */
    public void setCostAllowed(boolean costAllowed) {
    }

    public void setSpeedAndCourseRequired(boolean required) {
    }

    public void setAltitudeRequired(boolean required) {
    }

    public void setAddressInfoRequired(boolean required) {
    }
}
