package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class RefreshCommand extends BaseCommand {
    public RefreshCommand(MapMyTracks mainMidlet, TrackManager model, MainDisplay view) {
        super(mainMidlet, model, view);
    }

    /**
     * Just returns to the main menu and gives no result.
     */
    public final Object[] handleEvent() {
        this.view.showMainMenu();
        return null;
    }
}
