package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which shows the current screen again.
 */
public final class ResetCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param midlet      the MIDlet.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ResetCommand(MapMyTracks midlet,TrackManager model,MainDisplay view) {
        // Build the command
        super(midlet,model,view);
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
