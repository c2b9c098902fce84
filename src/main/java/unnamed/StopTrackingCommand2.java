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
        if (this.model.getController().getMessageScreen().bluetoothOption.isActive()) {
            this.model.getController().getMessageScreen().showDeviceSearch();
            // The search starts once its view is shown, as devices are added to it.
            this.model.getBluetoothDiscovery().startInquiry();
        } else if (this.model.getController().getMessageScreen().manualOption.isActive()) {
            this.model.getController().getMessageScreen().showPortSettings();
        }
        return null;
    }

}
