package unnamed;

/**
 * Key handler which reacts to global key strokes.
 */
public final class KeyHandler implements Focusable {

    /**
     * The tracking model this handler belongs to.
     */
    private TrackManager model;

    /**
     * Creates a new keyboard handler object.
     *
     * @param registry the listener registry (unused).
     * @param model    the tracking model this handler belongs to.
     */
    public KeyHandler(ListenerRegistry registry,TrackManager model) {
        // Save the handles
        this.model = model;
    }

    /**
     * Handles an incoming key press. A press of the '*' key runs the menu
     * command with a <code>false</code> flag.
     *
     * @param keyCode  the code of the key that was pressed.
     * @param type     the type of the key press.
     */
    public final void handleKey(int keyCode,int type) {
        // Global Handlers
        if(type == 0 && keyCode == '*') {
            // The menu screen's execute takes an argument array; this passes one Boolean set to
            // false.
            Object[] args = new Object[1];
            args[0]       = new Boolean(false);
            model.getHelpCommand().execute(args);
        }
    }

}
