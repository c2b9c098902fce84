package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which asks whether tracking should stop.
 */
public final class StopTrackingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param midlet      the MIDlet.
     * @param model       the application model.
     * @param view        the application view.
     */
    public StopTrackingCommand(MapMyTracks midlet,TrackManager model,MainDisplay view) {
        // Build the command
        super(midlet,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Ask the question
        view.showQuestion(3,"Stop tracking?");

        // Exit the command
        return null;
    }

}
