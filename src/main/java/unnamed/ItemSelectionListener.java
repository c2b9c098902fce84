package unnamed;

/**
 * Passes a control to the split screen when it is selected with action 3.
 */
public final class ItemSelectionListener implements SelectionListener {
    private TrackManager application;

    public ItemSelectionListener(ListenerRegistry registry, TrackManager application) {
        this.application = application;
    }

    public final void onItemSelected(Control control, int action) {
        if (action == 3) {
            Object[] arguments = {control};
            application.getOpenButtonCommand().handleCommand(arguments);
        }
    }
}
