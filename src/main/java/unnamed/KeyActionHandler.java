package unnamed;

/**
 * Maps shortcut keys: 35 opens GPS, 51 presses record, 53 or the fire action presses route.
 */
public final class KeyActionHandler implements Focusable {
    private TrackManager application;

    public KeyActionHandler(ListenerRegistry registry, TrackManager application) {
        this.application = application;
    }

    public final void handleKey(int keyCode, int action) {

        switch (action) {
            // Only key action 0 is handled; other actions do nothing.
            case 0:
                int gameAction;
                switch (keyCode) {
                    case 35:
                        application.getController().getGpsScreen().toggleLabel();
                        return;
                    case 51:
                        application.getZoomOutCommand().execute();
                        return;
                    case 53:
                        application.getZoomInCommand().execute();
                        return;
                    default:
                        // The game action is checked only for keys without a direct mapping.
                        switch (gameAction = application.getController().
                                getGameAction(keyCode)) {
                            case 8:
                                application.getZoomInCommand().execute();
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
