package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Starts a track named "Dummy" that is fed by DummyTaskRunner rather than a real GPS.
 */
public final class DummyTask extends BaseCommand {

    public DummyTask(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        this.model.startTrack("Dummy", "", false, false, "", "");

        // The Where am I screen must exist before the connection state is shown, as that call checks the
        // current screen.
        this.view.createWhereAmIScreen();
        this.view.showConnectionState(0);
        this.model.startGps(false);
        this.model.startLocationUpdates(this.model.getDefaultSharingInterval());
        this.view.showWhereAmI();
        new DummyTaskRunner(this);
        return null;
    }
}
