/*
 * Records activities from the dashboard's Track button, offline and live, and checks the saved
 * record, its GPX file, the live server state, the pace shown, file naming, the monthly limit and
 * a serial GPS. Each test starts its own server, because one test passes 0 where the rest pass -1.
 * startTracking() fills in the notes and the live toggle before Start, and stopTracking() answers
 * the stop question with Yes. The shared teardown stops the phone and the server.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Vector;

import org.kxml2.io.KXmlParser;

import org.junit.After;
import org.junit.Test;

/** Jobs 4 and 5: tracking offline and live, from the dashboard's Track button. */
public class TrackingTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        phone.stop();
        Phone.server.stop();
    }

    private void startTracking(boolean live) {
        phone.open("but-track");
        // The notes become the record's "tags", and the toggle chooses live tracking.
        phone.view.getRecordScreen().notesField.setText("morning");
        phone.view.getRecordScreen().syncToggle.setActive(live);
        phone.press(phone.model.getStartTrackingCommand());
    }

    private void stopTracking() {
        phone.press(phone.model.getStopTrackingCommand());
        // Stop must ask question 3 before Yes saves the activity.
        assertEquals(3, phone.question());
        phone.press(phone.model.getYesCommand());
    }

    @Test
    public void anOfflineActivityIsKeptWithItsGpxAndStats() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
        startTracking(false);
        phone.waitForPoints(4);

        phone.press(phone.model.getShowMapCommand());
        // Key '5' zooms in to level 3, and each '3' zooms out by one, reaching 5.
        phone.key('5');
        assertEquals("zoom in", 3, phone.model.getZoomLevel());
        phone.key('3');
        phone.key('3');
        assertEquals("zoom out", 5, phone.model.getZoomLevel());
        phone.press(phone.model.getHideMapCommand());
        // Key '7' moves the unit from kilometres (2) to 0, which also changes the current track;
        // two more presses continue the cycle.
        phone.key('7');
        assertEquals("units cycle from kilometres to nautical miles", 0, phone.model.getUnit());
        assertEquals(0, phone.model.getCurrentTrack().getUnitSystem());
        phone.key('7');
        phone.key('7');

        stopTracking();
        // The newest record is at index 0, as the same-minute test relies on.
        SettingsStore record = (SettingsStore) phone.model.getTracks().elementAt(0);
        assertEquals("morning", record.read("tags"));
        // An offline activity has an empty status, while a live one gets "Public".
        assertEquals("", record.read("status"));
        File gpx = phone.file(record.read("gpx"));
        assertTrue(gpx.exists());
        double distance = Double.parseDouble(record.read("distance"));
        assertTrue("metres", distance > 10 && distance < 1000);
        double speed = Double.parseDouble(record.read("average_speed"));
        assertEquals("the route goes at about 19 km/h", 19, speed, 4);
        // Pace is the duration per kilometre: for example, duration 95 over 500 m gives 95 / 0.5 =
        // 190.
        assertEquals(Double.parseDouble(record.read("duration")) / (distance / 1000),
                Double.parseDouble(record.read("average_pace")), 1);

        // The GPX read back holds the track's points, as the stats retrieval reads it.
        KXmlParser parser = new KXmlParser();
        parser.setInput(new FileReader(gpx));
        XmlDocument document = new XmlDocument();
        document.parse(parser);
        // The segment is the second child of the second child of the gpx root. Children for which
        // getElement gives null are skipped and do not advance the count.
        SettingsNode segment = document.getElement("", "gpx").getElement(1).getElement(1);
        Vector points = phone.model.getCurrentTrack().getPoints();
        int count = 0;
        for (int i = 0; i < segment.getChildCount(); i++) {
            SettingsNode point = segment.getElement(i);
            if (point != null) {
                TrackPoint expected = (TrackPoint) points.elementAt(count++);
                assertEquals(String.valueOf(expected.latitude), point.findValue("", "lat"));
                // The time text turns its space into 'T' and gains a 'Z', the ISO 8601 UTC form
                // used in GPX.
                assertEquals(expected.timeText.replace(' ', 'T') + "Z", point.getElement(1).getText(0));
            }
        }
        // Every point of the track matched exactly one GPX point, in order.
        assertEquals(points.size(), count);
    }

    @Test
    public void aLiveActivityGoesToTheServer() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
        startTracking(true);
        phone.waitForPoints(3);
        // (?s) lets ".*" run across the server's lines; the track must be open, public and hold at
        // least one point.
        Phone.waitFor(() -> Phone.server.state().matches("(?s).*track 1 of alice open Miscellaneous / Activity .*: [1-9]\\d* points, public\n.*"));
        stopTracking();
        Phone.waitFor(() -> Phone.server.state().contains("track 1 of alice closed"));
        SettingsStore record = (SettingsStore) phone.model.getTracks().elementAt(0);
        assertEquals("Public", record.read("status"));
    }

    @Test
    public void aPaceOfAHundredHoursOrMoreShowsAsTheLongestItCan() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
        startTracking(false);
        phone.waitForPoints(1);
        // The GPS stops so that no new fix replaces the hand-made track passed to the screen.
        phone.model.stopGps();
        // Standing nearly still: fixes 11 cm apart, 100 seconds apart.
        Track still = new Track(null, "Activity", "", false, false, 2, "Running");
        for (int i = 0; i < 5; i++) {
            // A step of 1e-6 degree is about 0.11 m, so the pace is roughly 900000 s/km, about 250
            // hours, which is beyond the 100 hours the display can show.
            still.addPoint(51 + i / 1000000.0, 0, 0, i * 100000L, "");
        }
        phone.view.getTrackingScreen().onLocation(still);
        Field overlay = DisplayHost.class.getDeclaredField("overlay");
        overlay.setAccessible(true);
        Field pace = TrackingRenderer.class.getDeclaredField("currentPaceDigits");
        pace.setAccessible(true);
        // Both fields are private and read by reflection; the expected array is the capped display
        // the test name describes, not the digits of the real pace.
        assertArrayEquals(new int[] {9, 9, 11, 5, 9, 11, 5, 9}, (int[]) pace.get(overlay.get(phone.view.getTrackingScreen())));
    }

    @Test
    public void aSecondActivityInTheSameMinuteReplacesTheFileOfThatName() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
        // Both start within the same minute, so both are named after it.
        Phone.waitFor(() -> java.util.Calendar.getInstance().get(java.util.Calendar.SECOND) < 30);
        for (int run = 0; run < 2; run++) {
            startTracking(false);
            phone.waitForPoints(2);
            stopTracking();
            phone.press(phone.model.getHomeCommand());
        }
        SettingsStore second = (SettingsStore) phone.model.getTracks().elementAt(0);
        // Both records name the same GPX file, and the file left by the second run must still
        // parse.
        assertEquals(((SettingsStore) phone.model.getTracks().elementAt(1)).read("gpx"), second.read("gpx"));
        KXmlParser parser = new KXmlParser();
        parser.setInput(new FileReader(phone.file(second.read("gpx"))));
        new XmlDocument().parse(parser);
    }

    @Test
    public void theMonthlyLimitStopsALiveActivity() throws Exception {
        // With 0 passed, unlike the -1 elsewhere, a live start is expected to bring the limit
        // alert and stop the GPS.
        Phone.startServer(0);
        phone = Phone.loggedIn();
        startTracking(true);
        phone.waitForAlert("Tracking limit reached");
        assertEquals("the GPS stops", false, phone.model.isGpsConnected());
    }

    @Test
    public void aSerialGpsFeedsTheTrack() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
        phone.model.setGpsType(3);
        // The comm: URL with a baudrate parameter is the MIDP CommConnection form.
        phone.model.setGpsLocation("comm:COM1;baudrate=9600");
        startTracking(false);
        phone.waitForPoints(3);
        TrackPoint point = (TrackPoint) phone.model.getCurrentTrack().getPoints().lastElement();
        assertEquals(51.531, point.latitude, 0.001);
        // The elevation must come from the altitude field, within 6 of 35.
        assertEquals("the altitude, not the accuracy", 35, point.elevation, 6);
    }
}
