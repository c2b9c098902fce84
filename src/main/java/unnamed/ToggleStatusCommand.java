package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which stores the live default from the settings screen.
 */
public final class ToggleStatusCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param midlet      the MIDlet.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ToggleStatusCommand(MapMyTracks midlet,TrackManager model,MainDisplay view) {
        // Build the command
        super(midlet,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Read the status from the settings screen
        boolean live = ((SettingsScreen)view.getCurrentScreen()).isLive();
        this.model.setDefaultLive(live);

        // Show the screen
        view.showSettingsMenu();

        // Exit the command
        return null;
    }
}
