package com.dordeno.mmt.client;

import javax.microedition.midlet.MIDlet;

import unnamed.ListenerRegistry;
import unnamed.MainDisplay;
import unnamed.TrackManager;

public class MapMyTracks extends MIDlet {
    private ListenerRegistry mainMenu;
    private TrackManager btController;
    private MainDisplay appState;

    public MapMyTracks() {
        try {
            this.btController = new TrackManager(MapMyTracks.this);
            this.appState = new MainDisplay(MapMyTracks.this, this.btController);
            this.mainMenu = new ListenerRegistry(MapMyTracks.this, this.btController, this.appState);
            // The model learns its controller only after all three objects exist, because the
            // display needs the model before it can be built.
            this.btController.setController(this.appState);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyApp(boolean unconditional) {
        // The registry shuts down before the track file closes.
        this.mainMenu.shutdown();
        this.btController.closeTrackIndex();
    }

    public void pauseApp() {
    }

    public void startApp() {
    }
}
