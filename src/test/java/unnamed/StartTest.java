/*
 * Checks the start of the program: the licence on a fresh phone, Accept and Reject, and the screen
 * a logged-in user restarts on. One server serves the whole class, while each test makes and stops
 * its own phone. A phone that rejects ends its own MIDlet and is not stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 1: the splash, the licence until it is accepted, and Reject ending the program. */
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.startServer(-1);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Phone.server.stop();
    }

    @Test
    public void theLicenceShowsUntilItIsAcceptedAndThenNeverAgain() throws Exception {
        Phone phone = Phone.fresh();
        // A fresh phone opens on the licence, and it does so again after a restart until Accept is
        // pressed.
        assertTrue(phone.current() instanceof HelpScreen);
        phone = phone.restart();
        assertTrue("not accepted yet", phone.current() instanceof HelpScreen);

        phone.press(phone.model.getAcceptCommand());
        assertTrue(phone.view.getCurrentScreen() instanceof RegisterScreen);
        // After Accept, a restart goes straight to registration.
        phone = phone.restart();
        assertTrue(phone.view.getCurrentScreen() instanceof RegisterScreen);
        phone.stop();
    }

    @Test
    public void rejectEndsTheProgram() throws Exception {
        Phone phone = Phone.fresh();
        phone.press(phone.model.getRejectCommand());
        // The MIDlet counts as ended once MicroEmulator's bridge no longer has a context for it.
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(phone.midlet) == null);
    }

    @Test
    public void aLoggedInUserStartsOnTheDashboard() throws Exception {
        Phone phone = Phone.loggedIn().restart();
        assertTrue(phone.view.getCurrentScreen() instanceof DashboardScreen);
        // "alice" is the user that Phone.loggedIn() logs in.
        assertEquals("alice", phone.model.getUsername());
        phone.stop();
    }
}
