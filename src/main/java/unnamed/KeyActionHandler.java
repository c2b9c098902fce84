/*
 * Handles key events through the shared TrackManager. On each press it looks up the where-am-I
 * screen or the zoom commands, rather than holding them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Maps shortcut keys: # toggles the label, 3 zooms out, 5 or the fire action zooms in.
 */
public final class KeyActionHandler implements Focusable {
    private TrackManager model;

    public KeyActionHandler(ListenerRegistry registry, TrackManager model) {
        this.model = model;
    }

    public final void handleKey(int keyCode, int type) {

        // Only key events of type 0 are handled; any other type falls to the outer default and
        // does nothing.
        switch (type) {
            case 0:
                // Literal key codes are matched first, so 5 zooms in whatever game action it maps
                // to; only codes matching no shortcut are checked for FIRE.
                switch (keyCode) {
                    case Canvas.KEY_POUND:
                        model.getController().getWhereAmIScreen().toggleLabel();
                        return;
                    case Canvas.KEY_NUM3:
                        model.getZoomOutCommand().execute();
                        return;
                    case Canvas.KEY_NUM5:
                        model.getZoomInCommand().execute();
                        return;
                    default:
                        switch (model.getController().
                                getGameAction(keyCode)) {
                            case Canvas.FIRE:
                                model.getZoomInCommand().execute();
                                return;
                            default:
                                return;
                        }

                }

            default:
                break;
        }
    }
}
