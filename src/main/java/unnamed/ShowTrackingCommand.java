package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which shows the map on the tracking screen and rebuilds the menu.
 */
public final class ShowTrackingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param midlet      the MIDlet.
     * @param model       the application model.
     * @param view        the application view.
     */
    public ShowTrackingCommand(MapMyTracks midlet,TrackManager model,MainDisplay view) {
        // Build the command
        super(midlet,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Show the map on the tracking screen
        model.getController().getTrackingScreen().setMapVisible(true);

        // Build the menu
        model.getController().removeCommands();
        // The menu is rebuilt from empty on every call, so repeated calls do not add the commands
        // twice.
        model.getController().addCommand(model.getHideMapCommand().getCommand());
        model.getController().addCommand(model.getStopTrackingCommand().getCommand());

        // Exit the command
        return null;
    }

}
