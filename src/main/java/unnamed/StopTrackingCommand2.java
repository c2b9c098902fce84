package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * The Setup command of the GPS settings: searches for Bluetooth devices, or offers the serial
 * ports, depending on which source is chosen.
 */
public final class StopTrackingCommand2 extends BaseCommand {
    public StopTrackingCommand2(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        if (this.model.getController().getGpsSettingsScreen().bluetoothOption.isActive()) {
            this.model.getController().getGpsSettingsScreen().showDeviceSearch();
            // The search starts once its view is shown, as devices are added to it.
            this.model.getBluetoothDiscovery().startInquiry();
        } else if (this.model.getController().getGpsSettingsScreen().manualOption.isActive()) {
            this.model.getController().getGpsSettingsScreen().showPortSettings();
        }
        return null;
    }

}
