/*
 * Stand-in for the phone's location API (JSR-179), which no registry serves: only the members
 * the MIDlet calls. The one device here meets every criterion.
 */
package javax.microedition.location;

public class Criteria {
    private boolean costAllowed = true;
    private boolean speedAndCourseRequired;
    private boolean altitudeRequired;
    private boolean addressInfoRequired;

    public void setCostAllowed(boolean costAllowed) {
        this.costAllowed = costAllowed;
    }

    public void setSpeedAndCourseRequired(boolean required) {
        this.speedAndCourseRequired = required;
    }

    public void setAltitudeRequired(boolean required) {
        this.altitudeRequired = required;
    }

    public void setAddressInfoRequired(boolean required) {
        this.addressInfoRequired = required;
    }
}
