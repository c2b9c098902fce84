package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Command that opens the summary view with the flag set to true.
 */
public final class ToggleGpsCommand extends BaseCommand {

    public ToggleGpsCommand(MapMyTracks app, TrackManager model, MainDisplay view) {
        super(app, model, view);
    }

    public final Object[] enableGps() {
        this.view.showSummary(true);
        return null;
    }
}
