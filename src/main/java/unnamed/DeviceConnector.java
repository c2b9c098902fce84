/*
 * Stores the GPS source the user picked in the model and moves the display on. params[0] picks the
 * kind: 1 is a Bluetooth device, 2 the internal GPS, 3 a serial port.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.bluetooth.RemoteDevice;

public final class DeviceConnector extends BaseCommand {
    public DeviceConnector(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute(Object[] params) {
        switch(((Integer)params[0]).intValue()) {
        case 1:
            this.model.setGpsType(1);
            String deviceName = (String)params[1];
            this.model.setGpsIdentifier(deviceName);
            // For Bluetooth only the name is stored here. A service search then runs on the given
            // device while the screen shows a connecting state.
            this.model.getBluetoothDiscovery().searchServices((RemoteDevice)params[2]);
            this.view.getGpsSettingsScreen().showConnecting();
            break;
        case 2:
            this.model.setGpsType(2);
            String internalName = "Internal GPS";
            this.model.setGpsIdentifier(internalName);
            this.view.showGpsSettings(2, internalName);
            break;
        case 3:
            this.model.setGpsType(3);
            int port = ((Integer)params[1]).intValue();
            int baudRate = ((Integer)params[2]).intValue();
            // Example: port 1 at 4800 gives the location "comm:COM1;baudrate=4800" and the label
            // "COM1 at 4800bd".
            String location = "comm:COM" + port + ";baudrate=" + baudRate;
            String portName = "COM" + port + " at " + baudRate + "bd";
            this.model.setGpsIdentifier(portName);
            this.model.setGpsLocation(location);
            this.view.showGpsSettings(3, portName);
        }

        // Any other kind falls through with nothing changed, and every case returns null.
        return null;
    }
}
