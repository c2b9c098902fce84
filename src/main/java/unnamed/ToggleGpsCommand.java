package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Command that opens the summary view with the flag set to true.
 */
public final class ToggleGpsCommand extends BaseCommand {

    public ToggleGpsCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        this.view.showSummary(true);
        return null;
    }
}
