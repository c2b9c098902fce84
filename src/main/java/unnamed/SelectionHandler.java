package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class SelectionHandler extends BaseCommand {
    public SelectionHandler(MapMyTracks mainMidlet, TrackManager model, MainDisplay view) {
        super(mainMidlet, model, view);
    }

    public final Object[] handleEvent() {
        // The current screen must be the sharing settings screen or the cast fails.
        int interval = ((SharingSettingsScreen)this.view.getCurrentScreen()).getInterval();
        this.model.setDefaultSharingInterval(interval);
        // The chosen minutes become the default before the location screen is shown.
        this.view.showLocation();
        return null;
    }
}
