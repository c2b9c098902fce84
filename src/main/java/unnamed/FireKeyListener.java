package unnamed;

/**
 * Opens a filtered list for the focused input field when the fire action is pressed.
 */
public final class FireKeyListener
        implements Focusable {

    private TrackManager application;

    public FireKeyListener(ListenerRegistry list, TrackManager track) {

        this.application = track;
    }

    public final void handleKey(int keyCode, int keyAction) {

        // A key pressed while the next key is to be ignored only clears that flag.
        if (this.application.isIgnoringNextKey()) {
            this.application.stopIgnoringNextKey();
            return;
        }

        if (keyAction == 0) {
            // Displays narrower than 240 pixels never open the list.
            if (this.application.getController().getWidth() < 240) {
                return;
            }

            if (keyCode == 32) {
                return;
            }

            int action = this.application.getController().getGameAction(keyCode);

            if (action != 8) {
                return;
            }

            // Key code 53 is excluded even when it maps to the fire action.
            if (keyCode == 53) {
                return;
            }

            if (!(this.application.getController().getCurrentScreen() instanceof BackgroundScreen)) {
                return;
            } else if (((this.application.getController().getSummaryScreen() != null) && (this.application.getController().getCurrentScreen() instanceof JoinEventScreen)) && (this.application.getController().getSummaryScreen().getState() == 1)) {
                return;
            } else {

                BackgroundScreen hostScreen = (BackgroundScreen) this.application.getController().getCurrentScreen();

                Control focused = hostScreen.getFocus();

                if (!(focused instanceof InputField)) {
                    return;
                } else {

                    InputField activeInput = (InputField) focused;
                    this.application.getController().showFilteredList(activeInput, hostScreen.getBackground());
                    return;
                }
            }
        }
    }

}
