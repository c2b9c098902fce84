package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * The Stop command of the Bluetooth search: activates the GPS settings screen and stops the
 * search.
 */
public final class StartTrackingCommand extends BaseCommand {

    /**
     * Creates a new command.
     *
     * @param midlet      the MIDlet.
     * @param model       the application model.
     * @param view        the application view.
     */
    public StartTrackingCommand(MapMyTracks midlet,TrackManager model,MainDisplay view) {
        // Build the command
        super(midlet,model,view);
    }

    /**
     * Executes the command.
     *
     * @return  the return extra-vars (nothing returned).
     */
    public final Object[] execute() {
        // Activate the GPS settings screen
        model.getController().getGpsSettingsScreen().setActive(true);

        // Stop the device search
        model.getBluetoothDiscovery().stopInquiry();

        // Exit the command
        return null;
    }

}
