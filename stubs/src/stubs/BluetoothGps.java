/*
 * Stand-in for a Bluetooth GPS receiver: a device on BlueCove's emulated stack (bluecove-emu)
 * that offers a serial port service and streams the route (stubs.Route) to whoever connects,
 * accepting again after each disconnect. start() also gives the phone its own emulated stack
 * and makes it the default for every thread that has none, as the MIDlet's threads do.
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

public final class BluetoothGps implements Runnable {

    public static void start() throws Exception {
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.runNewEmulatorStack(new BluetoothGps());
        final Object[] phoneStack = new Object[1];
        Thread phone = new Thread() {
            public void run() {
                try {
                    EmulatorTestsHelper.useThreadLocalEmulator();
                    phoneStack[0] = BlueCoveImpl.getThreadBluetoothStackID();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        phone.start();
        phone.join();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(phoneStack[0]);
    }

    public void run() {
        try {
            LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
            StreamConnectionNotifier service = (StreamConnectionNotifier) MicroeditionConnector
                    .open("btspp://localhost:" + new UUID(0x1101) + ";name=GPS");
            while (true) {
                StreamConnection connection = service.acceptAndOpen();
                try {
                    InputStream route = new Route.Stream(new Route());
                    OutputStream out = connection.openOutputStream();
                    while (true) {
                        out.write(route.read());
                        if (route.available() == 0) {
                            out.flush();
                        }
                    }
                } catch (IOException disconnected) {
                    connection.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The Bluetooth GPS stand-in stopped: " + e);
        }
    }
}
