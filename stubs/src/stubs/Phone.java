/*
 * Starts the phone: the Bluetooth GPS stand-in on BlueCove's emulated stack, then MicroEmulator
 * (org.microemu.app.Main) with the given arguments; "--headless" runs it without a window.
 */
package stubs;

public final class Phone {
    public static void main(String[] args) throws Exception {
        BluetoothGps.start();
        org.microemu.app.Main.main(args);
    }
}
