/*
 * Tests joining an event by its code and then the organiser driving the phone through the test
 * server: switching its GPS on, starting a race that is tracked live and ending it. Setup
 * registers event CLUB, named Club 10k, and opens the join screen from the dashboard. Organiser
 * commands are form-encoded, so a code holding & or = has to be escaped in them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.Server;

/** Job 8: joining an event, its pings, a race the organiser starts and ends, leaving. */
public class EventTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        Phone.startServer(-1, "CLUB=Club 10k");
        phone = Phone.loggedIn();
        phone.open("but-joinevent");
    }

    @After
    public void stop() throws Exception {
        phone.stop();
        Phone.server.stop();
    }

    /**
     * Fills the event code and the start delay in minutes, then presses Join.
     */
    private void join(String code, String minutes) {
        JoinEventScreen screen = phone.view.getJoinEventScreen();
        screen.eventCodeField.setText(code);
        screen.delayField.setText(minutes);
        phone.press(phone.model.getJoinCommand());
    }

    @Test
    public void anUnknownCodeIsRefused() {
        join("NONE", "0");
        phone.waitForAlert("Unauthorised");
        phone.press(phone.model.getEventBackCommand());
        // After the refusal, Back returns the screen to state 0, which the message names as the
        // form.
        assertEquals("back to the form", 0, phone.view.getJoinEventScreen().getState());
    }

    @Test
    public void aRaceIsTrackedLiveAndSavedWhenTheOrganiserEndsIt() {
        // The lower-case Club joins the event held as CLUB, which is the name the server lists it
        // under.
        join("Club", "0");
        Phone.waitFor(() -> Phone.server.state().contains("event CLUB Club 10k: [alice]"));
        assertEquals(1, phone.view.getJoinEventScreen().getState());

        Phone.server.organiser(Server.form("ec=club&do=gps-on"));
        Phone.waitFor(() -> phone.model.isGpsConnected());
        Phone.server.organiser(Server.form("ec=club&do=start"));
        Phone.waitFor(() -> phone.model.getCurrentTrack() != null);
        // The race title is the event name followed by race 1, and the track id is positive once
        // the live track exists.
        assertEquals("Club 10k race 1", phone.model.getTrackTitle());
        assertTrue(phone.model.getTrackId() > 0);
        phone.waitForPoints(2);
        // The server must count at least one live point on the open track, so points are being
        // sent during the race.
        Phone.waitFor(() -> Phone.server.state().matches("(?s).*track \\d+ of alice open Club 10k race .*: [1-9]\\d* points.*"));

        Phone.server.organiser(Server.form("ec=club&do=end"));
        // Ending the race clears the current track and saves it as the newest record, of type
        // Race, with its GPX file and a duration.
        Phone.waitFor(() -> phone.model.getCurrentTrack() == null);
        SettingsStore race = (SettingsStore) phone.model.getTracks().elementAt(0);
        assertEquals("Club 10k race 1", race.read("title"));
        assertEquals("Race", race.read("activity"));
        assertTrue(phone.file(race.read("gpx")).exists());
        assertFalse(race.read("duration").equals(""));

        phone.press(phone.model.getLeaveEventCommand());
        // Leaving asks question 4 first; after Yes the server's member list empties and the
        // phone's event code is cleared.
        phone.waitForQuestion(4);
        phone.press(phone.model.getYesCommand());
        Phone.waitFor(() -> Phone.server.state().contains("event CLUB Club 10k: []"));
        assertEquals(null, phone.model.getEventCode());
    }

    @Test
    public void aCodeWithSeparatorsJoinsAndHearsTheOrganiser() {
        Phone.server.addEvent("R&D=1", "Lab run");
        join("R&D=1", "0");
        Phone.waitFor(() -> Phone.server.state().contains("event R&D=1 Lab run: [alice]"));
        // %26 and %3D are the URL encodings of & and =, so the organiser's form decodes back to
        // the code R&D=1.
        Phone.server.organiser(Server.form("ec=R%26D%3D1&do=gps-on"));
        Phone.waitFor(() -> phone.model.isGpsConnected());
    }

    @Test
    public void aStartDelayWaitsBeforeJoining() throws Exception {
        join("CLUB", "1");
        assertEquals(1, phone.view.getJoinEventScreen().getState());
        // With a one-minute delay the screen is already in state 1, yet three seconds later the
        // server lists no member for the event.
        Thread.sleep(3000);
        assertTrue("not joined yet", Phone.server.state().contains("event CLUB Club 10k: []"));
    }
}
