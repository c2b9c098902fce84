package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which shows the current screen again.
 */
public final class ResetCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param main        the main commands handle.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ResetCommand(MapMyTracks main,TrackManager model,MainDisplay view) {
        // Build the command
        super(main,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Show the screen
        view.showCurrent();

        // Exit the command
        return null;
    }

}
