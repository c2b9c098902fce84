/*
 * Running this command only switches the display to the about screen and returns no result.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class RefreshCommand extends BaseCommand {
    public RefreshCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        this.view.showAbout();
        return null;
    }
}
