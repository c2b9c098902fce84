package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command which activates the message screen and flushes the settings.
 */
public final class StartTrackingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param main        the main commands handle.
     * @param model       the application model.
     * @param view        the application view.
     */
    public StartTrackingCommand(MapMyTracks main,TrackManager model,MainDisplay view) {
        // Build the command
        super(main,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Activate the message screen
        model.getController().getMessageScreen().setActive(true);

        // Flush the settings
        model.getBluetoothDiscovery().stopInquiry();

        // Exit the command
        return null;
    }

}
