package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

// =====================================================================
// Bluetooth discovery. 
// =====================================================================

// This listener listens for JSR 82 Bluetooth discovery events and updates
// the find Bluetooth devices screen accordingly.
public final class BluetoothDiscovery implements DiscoveryListener {
	
	private LocalDevice localDevice = null;
	private DiscoveryAgent discoveryAgent = null;
	/**
	 * This field is static, so all instances share one URL. searchServices clears it before each
	 * search.
	 */
	private static String connectionUrl;
	/**
	 * 0x0003 is the RFCOMM protocol UUID, which limits the search to services built on RFCOMM.
	 */
	private UUID serviceUuid = new UUID(0x0003);
	private UUID[] serviceUuids = {serviceUuid};
	private MainDisplay view;
	
	// Creates a new instance for searching services.
	public BluetoothDiscovery(TrackManager model, MainDisplay view) {
		this.view = view;
	}
	
	// Searches for nearby devices.
	public void startInquiry() {
		try {
            localDevice = LocalDevice.getLocalDevice();
            discoveryAgent = localDevice.getDiscoveryAgent();
            discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException e) {
        	// No inquiry will complete, so the search ends here with nothing found.
        	inquiryCompleted(DiscoveryListener.INQUIRY_ERROR);
        }
	}
	
	// Finishes searching for nearby devices.
	public void stopInquiry() {
		// This needs the agent set by startInquiry. Clearing it here makes searchServices fetch
		// the agent again.
		discoveryAgent.cancelInquiry(this);
		discoveryAgent = null;
	}

	// Attempts to search for the service given a device address.
	public void searchServices(RemoteDevice device) {
		// A URL found for an earlier device is not this device's.
		connectionUrl = null;
		try {
			// This depends on localDevice having been set by an earlier startInquiry.
			discoveryAgent = localDevice.getDiscoveryAgent();
			// With a null attribute set, only the default service attributes are fetched.
			discoveryAgent.searchServices(null, serviceUuids, device, this);
		} catch (Exception e) {
			
		}
	}
	
	// Handles a discovered device.
	public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
		try {
			view.getGpsSettingsScreen().addDevice(device, device.getFriendlyName(false));
		} catch (Exception e) {
			
		}
	}
	
	// Handles a service discovery result.
	public void serviceSearchCompleted(int transID, int respCode) {
		// The URL is still null here if no btspp service was found, whatever respCode reports.
		view.getGpsSettingsScreen().setDeviceUrl(connectionUrl);
	}
	
	// Notifies the screen that the device inquiry has finished.
	public void inquiryCompleted(int discType) {
		view.getGpsSettingsScreen().showSearchDone();
	}
	
	// Keeps the connection URL of the first serial port (btspp) service.
	public void servicesDiscovered(int transID, ServiceRecord[] services) {
		// Each batch keeps its first btspp URL, so a later batch that holds one replaces the URL
		// from an earlier batch.
		int index = 0;
		String url;
		while (true) {
			if (index >= services.length)
				break;
			// The URL asks for an authenticated, encrypted link with no requirement to be master.
			url = services[index].getConnectionURL(ServiceRecord.AUTHENTICATE_ENCRYPT, false);
            if (url.startsWith("btspp")) {
            	connectionUrl = url;
            	break;
            }
            index++;
		}
	}
	
}
