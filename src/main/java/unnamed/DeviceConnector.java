package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.bluetooth.RemoteDevice;

public final class DeviceConnector extends BaseCommand {
    public DeviceConnector(MapMyTracks mainMidlet, TrackManager model, MainDisplay view) {
        super(mainMidlet, model, view);
    }

    public final Object[] execute(Object[] params) {
        // params[0] picks the GPS source: 1 Bluetooth, 2 internal, 3 serial port; any other value
        // does nothing.
        switch(((Integer)params[0]).intValue()) {
        case 1:
            this.model.setGpsType(1);
            // For Bluetooth, params[1] is the display identifier and params[2] the RemoteDevice.
            String GPS_BLUETOOTH2 = (String)params[1];
            this.model.setGpsIdentifier(GPS_BLUETOOTH2);
            this.model.getBluetoothDiscovery().searchServices((RemoteDevice)params[2]);
            this.view.getMessageScreen().showConnecting();
            break;
        case 2:
            this.model.setGpsType(2);
            String GPS_LUX2 = "Internal GPS";
            this.model.setGpsIdentifier(GPS_LUX2);
            this.view.showMessage(2, GPS_LUX2);
            break;
        case 3:
            this.model.setGpsType(3);
            int GPS_COM2 = ((Integer)params[1]).intValue();
            int GPS_COM_BAUD2 = ((Integer)params[2]).intValue();
            // With port 3 and 9600 baud this gives "comm:COM3;baudrate=9600", and the label below
            // reads "COM3 at 9600bd".
            String location = "comm:COM" + GPS_COM2 + ";baudrate=" + GPS_COM_BAUD2;
            String GPS_COM3 = "COM" + GPS_COM2 + " at " + GPS_COM_BAUD2 + "bd";
            this.model.setGpsIdentifier(GPS_COM3);
            this.model.setGpsLocation(location);
            this.view.showMessage(3, GPS_COM3);
        }

        return null;
    }
}
