/*
 * Drives an emulated phone through the Settings pages and checks that each choice reaches the
 * model, survives a restart and reappears on its page. Each test starts a server and a logged-in
 * phone opened on the settings menu, and the teardown stops both again. The GPS tests go through
 * gps(), choose() and pick(), which take the Bluetooth, serial and internal choices step by step
 * as a user would. After phone.restart() the field holds the new phone, so the teardown stops
 * whichever phone is current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 9: every Settings page is applied, kept, and still there after a restart. */
public class SettingsTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        // The server starts before the phone logs in, so every test begins on the settings menu
        // with a logged-in user.
        Phone.startServer(-1);
        phone = Phone.loggedIn();
        phone.open("but-settings");
    }

    @After
    public void stop() throws Exception {
        // The phone stops before the server it talks to.
        phone.stop();
        Phone.server.stop();
    }

    /**
     * Assumes the settings menu is current, which is why the serial test reopens "but-settings"
     * after its restart before calling this.
     */
    private SettingsScreen2 gps() {
        phone.open("but-gps");
        return phone.view.getGpsSettingsScreen();
    }

    /** Focuses and checks an option of the GPS page, as Select does. */
    private void choose(IconTextItem option) {
        // The current holder gives up focus first so that only the option is focused; this is
        // skipped when the option already has it.
        if (!option.isFocused()) {
            phone.view.getCurrentScreen().getFocus().requestFocus();
            option.requestFocus();
        }
        // Select checks the focused option, and the assertion proves the option became the active
        // one.
        phone.press(phone.model.getSelectCommand());
        assertTrue(option.isActive());
    }

    @Test
    public void aBluetoothGpsIsFoundChosenAndTracked() throws Exception {
        // With no extra device and index 0, this takes the first device the search listed.
        IconTextItem device = pick(gps(), null, 0);
        assertTrue(device.getText().startsWith("EmuDevice"));
        // The stored identifier is the label of the chosen list item.
        assertEquals(device.getText(), phone.model.getGpsIdentifier());

        // Type 1 is the type pick() waits for after the Bluetooth option, so this shows the choice
        // survived the restart; two points prove tracking reads from the kept device.
        phone = phone.restart();
        assertEquals(1, phone.model.getGpsType());
        phone.open("but-track");
        phone.press(phone.model.getStartTrackingCommand());
        phone.waitForPoints(2);
    }

    /** Searches, stops, and applies the device at this index, as the user picks it. */
    private IconTextItem pick(SettingsScreen2 screen, RemoteDevice alsoFound, int index) {
        // Setup starts the search, the wait lasts until at least one device is listed, and Stop
        // Search ends it before any device is picked.
        choose(screen.bluetoothOption);
        phone.press(phone.model.getSetupCommand());
        Phone.waitFor(() -> screen.getDeviceSelection().getItemCount() > 0);
        phone.press(phone.model.getStopSearchCommand());
        // The extra device is added after the search stops, with the label "Headset", so it joins
        // the list below what was found.
        if (alsoFound != null) {
            screen.addDevice(alsoFound, "Headset");
        }
        IconTextItem device = screen.getDeviceSelection().getItem(index);
        phone.view.getCurrentScreen().getFocus().requestFocus();
        device.requestFocus();
        // Fire applies the focused device, and Submit sends the page; the wait lasts until the
        // type is 1 and the page is back at 0.
        phone.fire();
        phone.press(phone.model.getGpsSubmitCommand());
        Phone.waitFor(() -> phone.model.getGpsType() == 1 && phone.view.getGpsSettingsScreen().currentPage == 0);
        return device;
    }

    @Test
    public void aDeviceOutOfReachDoesNotGetTheUrlOfTheOneBefore() throws Exception {
        pick(gps(), null, 0);
        // Reads the model's private gpsLocation by reflection and keeps the first device's value
        // to compare later.
        Field url = TrackManager.class.getDeclaredField("gpsLocation");
        url.setAccessible(true);
        Object gpsUrl = url.get(phone.model);
        assertTrue(String.valueOf(gpsUrl).startsWith("btspp://"));
        // Found by the search, then switched off before its services are asked for.
        pick(gps(), new RemoteDevice("0B1000000099") {}, 1);
        // After the headset is picked at index 1, its label is the identifier, and the stored URL
        // must not equal the first device's.
        assertEquals("Headset", phone.model.getGpsIdentifier());
        assertFalse(gpsUrl.equals(url.get(phone.model)));
    }

    @Test
    public void aSerialPortAndItsBaudRateThenTheInternalGps() throws Exception {
        SettingsScreen2 screen = gps();
        choose(screen.manualOption);
        phone.press(phone.model.getSetupCommand());
        // Port item 2 and baud item 0 give the asserted "COM2 at 4800bd" under type 3.
        IconTextItem port = screen.getPortSelection().getItem(2);
        port.toggle();
        screen.getBaudSelection().getItem(0).toggle();
        phone.press(phone.model.getGpsSubmitCommand());
        assertEquals(3, phone.model.getGpsType());
        assertEquals("COM2 at 4800bd", phone.model.getGpsIdentifier());

        phone = phone.restart();
        // A restarted phone is not on the settings menu, so it is reopened before gps().
        phone.open("but-settings");
        SettingsScreen2 again = gps();
        // The manual option is active again, so the kept type 3 was read back.
        assertTrue(again.manualOption.isActive());
        choose(again.internalOption);
        phone.press(phone.model.getGpsSubmitCommand());
        // The internal option gives type 2 with the fixed identifier "Internal GPS".
        assertEquals(2, phone.model.getGpsType());
        assertEquals("Internal GPS", phone.model.getGpsIdentifier());
    }

    @Test
    public void eachDefaultIsKeptAcrossARestart() throws Exception {
        // Each page is changed with Fire or the arrow keys and then applied. One Right on units
        // gives unit 1, two Rights on sharing give interval 5, and one Left on activities gives
        // "Hot Air Ballooning", as asserted after the restart.
        phone.open("but-map");
        phone.fire();
        phone.press(phone.model.getMapSubmitCommand());
        phone.open("but-units");
        phone.game(Canvas.RIGHT);
        phone.press(phone.model.getUnitsSubmitCommand());
        phone.open("but-online");
        phone.fire();
        phone.press(phone.model.getLiveSubmitCommand());
        phone.open("but-status");
        phone.fire();
        phone.press(phone.model.getStatusSubmitCommand());
        phone.open("but-share");
        phone.game(Canvas.RIGHT);
        phone.game(Canvas.RIGHT);
        phone.press(phone.model.getSharingSubmitCommand());
        phone.open("but-activities");
        phone.game(Canvas.LEFT);
        phone.press(phone.model.getActivitySubmitCommand());
        phone.open("but-backup");
        phone.fire();
        phone.press(phone.model.getBackupSubmitCommand());
        // Each Apply must return to the settings menu, since the next open needs that menu's
        // button.
        assertTrue("each Apply returns to the settings", phone.view.getCurrentScreen() instanceof SettingsScreen3);

        phone = phone.restart();
        assertTrue(phone.model.isDefaultShowOnMap());
        assertEquals("miles", 1, phone.model.getUnit());
        assertTrue(phone.model.isDefaultLive());
        assertTrue(phone.model.isDefaultPrivate());
        assertEquals(5, phone.model.getDefaultSharingInterval());
        assertEquals("Hot Air Ballooning", phone.model.getDefaultActivity());
        assertTrue(phone.model.isDefaultBackup());

        // The pages open on what was kept.
        phone.open("but-settings");
        phone.open("but-units");
        assertEquals(1, phone.view.getUnitsScreen().getUnit());
        // Back returns from units to the menu, so the map page can be opened.
        phone.press(phone.model.getSettingsBackCommand());
        phone.open("but-map");
        assertTrue(phone.view.getMapSettingsScreen().isMapEnabled());
    }

    @Test
    public void theArrowKeysMoveTheFocusAndDigitsTypeIntoAField() throws Exception {
        phone.open("but-user");
        RegisterScreen login = phone.view.getLoginScreen();
        assertTrue(login.nameField.isFocused());
        phone.game(Canvas.DOWN);
        assertTrue(login.passwordField.isFocused());
        assertFalse(login.nameField.isFocused());
        // A digit goes into the focused field instead of moving the focus.
        phone.key('8');
        assertTrue("a digit types rather than moves", login.passwordField.isFocused());
        phone.game(Canvas.UP);
        assertTrue(login.nameField.isFocused());
        // Up on the top field leaves the focus where it is.
        phone.game(Canvas.UP);
        assertTrue("the top stays", login.nameField.isFocused());

        phone.press(phone.model.getSettingsBackCommand());
        SettingsScreen3 settings = phone.view.getSettingsMenu();
        // From the menu, Right then Down must move the focus to buttons[4] and away from
        // buttons[0].
        phone.game(Canvas.RIGHT);
        phone.game(Canvas.DOWN);
        assertTrue(settings.buttons[4].isFocused());
        assertFalse(settings.buttons[0].isFocused());
    }
}
