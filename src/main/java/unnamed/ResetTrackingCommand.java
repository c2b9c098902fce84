package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ResetTrackingCommand extends BaseCommand
{
    
    public ResetTrackingCommand(MapMyTracks app, TrackManager model, MainDisplay screen)
    {
        super(app, model, screen);
    }

    /**
     * Status -1 is set before the confirm dialog, which shows whether the current track has been
     * saved.
     */
    public final Object[] execute()
    {
        view.showTrackingMenu(false);
        model.setTrackId(-1);
        
        view.showConfirm(model.getCurrentTrack().isOnline());
        return null;
    }

}
