/*
 * Hides the tracking menu with showTrackingMenu(false), sets the track id to -1, then shows the
 * activity summary for whether the current track is online.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ResetTrackingCommand extends BaseCommand
{
    
    public ResetTrackingCommand(MapMyTracks midlet, TrackManager model, MainDisplay view)
    {
        super(midlet, model, view);
    }

    public final Object[] execute()
    {
        view.showTrackingMenu(false);
        model.setTrackId(-1);
        
        view.showActivitySummary(model.getCurrentTrack().isOnline());
        return null;
    }

}
