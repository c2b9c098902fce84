package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which asks whether tracking should stop.
 */
public final class StopTrackingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param main        the main commands handle.
     * @param model       the application model.
     * @param view        the application view.
     */
    public StopTrackingCommand(MapMyTracks main,TrackManager model,MainDisplay view) {
        // Build the command
        super(main,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Show the message screen
        view.showInfo(3,"Stop tracking?");

        // Exit the command
        return null;
    }

}
