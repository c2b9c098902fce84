package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Flashes the server or GPS icon on the message screen depending on which item is empty.
 */
public final class StopTrackingCommand2 extends BaseCommand {
    public StopTrackingCommand2(MapMyTracks app, TrackManager model, MainDisplay view) {
        super(app, model, view);
    }

    public final Object[] toggleTracking() {
        if (this.model.getController().getMessageScreen().eventCodeField.isEmpty()) {
            this.model.getController().getMessageScreen().flashServer();
            // With an empty event code the settings cache is flushed after the server flash.
            this.model.getSettingsCache().flush();
        } else if (this.model.getController().getMessageScreen().logo.isEmpty()) {
            this.model.getController().getMessageScreen().flashGps();
        }
        return null;
    }

}
