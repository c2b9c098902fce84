package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which stores the private default from the filter screen.
 */
public final class ToggleSharingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param main        the main commands handle.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ToggleSharingCommand(MapMyTracks main,TrackManager model,MainDisplay view) {
        // Build the command
        super(main,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Read the status from the filter screen
        boolean status = ((FilterScreen)view.getCurrentScreen()).isChecked();
        this.model.setDefaultPrivate(status);

        // Show the screen
        view.showLocation();

        // Exit the command
        return null;
    }

}
