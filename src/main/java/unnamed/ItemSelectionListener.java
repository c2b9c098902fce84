package unnamed;

/**
 * Passes a control to the open-button command when it is selected with action 3.
 */
public final class ItemSelectionListener implements SelectionListener {
    private TrackManager model;

    public ItemSelectionListener(ListenerRegistry registry, TrackManager model) {
        this.model = model;
    }

    public final void onItemSelected(Control control, int action) {
        if (action == 3) {
            Object[] arguments = {control};
            model.getOpenButtonCommand().handleCommand(arguments);
        }
    }
}
