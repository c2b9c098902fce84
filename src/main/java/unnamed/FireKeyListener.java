package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Opens the on-screen keyboard for the focused input field when the fire action is pressed.
 */
public final class FireKeyListener
        implements Focusable {

    private TrackManager model;

    public FireKeyListener(ListenerRegistry registry, TrackManager model) {

        this.model = model;
    }

    public final void handleKey(int keyCode, int type) {

        // A key pressed while the next key is to be ignored only clears that flag.
        if (this.model.isIgnoringNextKey()) {
            this.model.stopIgnoringNextKey();
            return;
        }

        if (type == 0) {
            // Displays narrower than 240 pixels never open the list.
            if (this.model.getController().getWidth() < 240) {
                return;
            }

            if (keyCode == 32) {
                return;
            }

            int gameAction = this.model.getController().getGameAction(keyCode);

            if (gameAction != Canvas.FIRE) {
                return;
            }

            // The 5 key is excluded even when it maps to the fire action.
            if (keyCode == Canvas.KEY_NUM5) {
                return;
            }

            if (!(this.model.getController().getCurrentScreen() instanceof BackgroundScreen)) {
                return;
            } else if (((this.model.getController().getJoinEventScreen() != null) && (this.model.getController().getCurrentScreen() instanceof JoinEventScreen)) && (this.model.getController().getJoinEventScreen().getState() == 1)) {
                return;
            } else {

                BackgroundScreen hostScreen = (BackgroundScreen) this.model.getController().getCurrentScreen();

                Control focused = hostScreen.getFocus();

                if (!(focused instanceof InputField)) {
                    return;
                } else {

                    InputField activeInput = (InputField) focused;
                    this.model.getController().showKeyboard(activeInput, hostScreen.getBackground());
                    return;
                }
            }
        }
    }

}
