package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * Starts a track named "Dummy" that is fed by DummyTaskRunner rather than a real GPS.
 */
public final class DummyTask extends BaseCommand {

    public DummyTask(MapMyTracks application, TrackManager settings, MainDisplay view) {
        super(application, settings, view);
    }

    public final Object[] runDummy() {
        this.model.startTrack("Dummy", "", false, false, "", "");

        // The GPS screen must exist before the connection state is shown, as that call checks the
        // current screen.
        this.view.showGpsScreen();
        this.view.showConnectionState(0);
        this.model.startGps(false);
        this.model.startLocationUpdates(this.model.getDefaultSharingInterval());
        this.view.showGpsReadings();
        new DummyTaskRunner(this);
        return null;
    }
}
