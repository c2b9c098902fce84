package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which stores the private default from the filter screen.
 */
public final class ToggleSharingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param midlet      the MIDlet.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ToggleSharingCommand(MapMyTracks midlet,TrackManager model,MainDisplay view) {
        // Build the command
        super(midlet,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Read the status from the filter screen
        boolean isPrivate = ((FilterScreen)view.getCurrentScreen()).isPrivate();
        this.model.setDefaultPrivate(isPrivate);

        // Show the screen
        view.showSettingsMenu();

        // Exit the command
        return null;
    }

}
