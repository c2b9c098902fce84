package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class SelectionHandler extends BaseCommand {
    public SelectionHandler(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        // The current screen must be the sharing settings screen or the cast fails.
        int interval = ((SharingSettingsScreen)this.view.getCurrentScreen()).getInterval();
        this.model.setDefaultSharingInterval(interval);
        // The chosen minutes become the default before the settings menu is shown.
        this.view.showSettingsMenu();
        return null;
    }
}
