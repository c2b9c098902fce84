/*
 * Sets up the MIDlet. The constructor builds the track model, then the display over it, then the
 * listener registry over both, and finally gives the display to the model as its controller.
 * destroyApp shuts the registry down, then closes the track index.
 */
package com.dordeno.mmt.client;

import javax.microedition.midlet.MIDlet;

import unnamed.ListenerRegistry;
import unnamed.MainDisplay;
import unnamed.TrackManager;

public class MapMyTracks extends MIDlet {
    private ListenerRegistry listenerRegistry;
    private TrackManager model;
    private MainDisplay view;

    public MapMyTracks() {
        try {
            this.model = new TrackManager(this);
            this.view = new MainDisplay(this, this.model);
            this.listenerRegistry = new ListenerRegistry(this, this.model, this.view);
            // The controller is set last because the display must exist before the model can hold
            // it.
            this.model.setController(this.view);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyApp(boolean unconditional) {
        this.listenerRegistry.shutdown();
        this.model.closeTrackIndex();
    }

    public void pauseApp() {
    }

    public void startApp() {
    }
}
