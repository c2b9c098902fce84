/*
 * Holds the running and invalid-fix filter flags that subclasses set.
 */
package unnamed;

public abstract class TrackingBase
{
    boolean running;
    boolean filterInvalid;

    public final boolean isRunning()
    {
        return running;
    }
}
