package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Command that returns to the join-event screen as it was.
 */
public final class ToggleGpsCommand extends BaseCommand {

    public ToggleGpsCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        this.view.showJoinEvent(true);
        return null;
    }
}
