package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which stores the live default from the settings screen.
 */
public final class ToggleStatusCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param main        the main commands handle.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ToggleStatusCommand(MapMyTracks main,TrackManager model,MainDisplay view) {
        // Build the command
        super(main,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Read the status from the settings screen
        boolean status = ((SettingsScreen)view.getCurrentScreen()).isValid();
        this.model.setDefaultLive(status);

        // Show the screen
        view.showLocation();

        // Exit the command
        return null;
    }
}
