/*
 * Checks the help screens: '*' opens the help of the current section, About offers a version alert
 * and the full help, and Exit asks before ending. help() waits for the help form and returns the
 * text of its first item; hide() presses the display's hide command and waits for the main display
 * to return. Teardown stops only the server, so each test stops the phone itself, except the exit
 * test, where Yes ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 10: the section help on '*', About with its version and help, and Exit. */
public class HelpTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
    }

    @After
    public void stop() throws Exception {
        Phone.server.stop();
    }

    private String help() {
        // The help form is an ActivityStore whose first item is a StringItem holding the text.
        Phone.waitFor(() -> phone.current() instanceof ActivityStore);
        return ((StringItem) ((Form) phone.current()).get(0)).getText();
    }

    private void hide() {
        phone.press(phone.view.hideCommand);
        Phone.waitFor(() -> phone.current() == phone.view);
    }

    @Test
    public void starShowsTheHelpOfEachSectionAndHideGoesBack() {
        phone.key('*');
        // Each section's help text begins with that section's name.
        assertTrue(help().startsWith("Dashboard"));
        hide();
        assertTrue(phone.view.getCurrentScreen() instanceof DashboardScreen);

        phone.open("but-settings");
        phone.key('*');
        assertTrue(help().startsWith("Settings"));
        hide();
        phone.open("but-units");
        phone.key('*');
        assertTrue(help().startsWith("Units"));
        hide();
        // Hiding the help returns to the section it was opened from, not to the dashboard.
        assertTrue(phone.view.getCurrentScreen() instanceof UnitsSettingsScreen);
        phone.stop();
    }

    @Test
    public void aboutGivesTheVersionAndAllTheHelp() {
        // Open, as its soft key does, on the button the arrows reach.
        phone.game(Canvas.DOWN);
        phone.game(Canvas.RIGHT);
        phone.game(Canvas.RIGHT);
        // After DOWN, RIGHT and RIGHT, the focused button is the one that opens About.
        phone.press(phone.model.getOpenButtonCommand());
        assertTrue(phone.view.getCurrentScreen() instanceof AboutScreen);

        phone.open("but-version");
        // The version alert's title is resource text 38; Back must bring back the About screen on
        // the main display.
        phone.waitForAlert(TextResources.getText(38));
        phone.press(phone.model.getAboutBackCommand());
        Phone.waitFor(() -> phone.view.getCurrentScreen() instanceof AboutScreen && phone.current() == phone.view);

        phone.open("but-help");
        assertTrue(help().startsWith(TextResources.getText(37)));
        hide();
        assertTrue(phone.view.getCurrentScreen() instanceof AboutScreen);
        phone.stop();
    }

    @Test
    public void exitAsksFirst() {
        phone.press(phone.model.getExitCommand());
        phone.waitForQuestion(1);
        phone.press(phone.model.getNoCommand());
        // No closes the question, leaving none open, and the dashboard stays.
        assertEquals(0, phone.question());
        assertTrue(phone.view.getCurrentScreen() instanceof DashboardScreen);

        phone.press(phone.model.getExitCommand());
        phone.waitForQuestion(1);
        phone.press(phone.model.getYesCommand());
        // After Yes, MicroEmulator no longer has a context for this MIDlet.
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(phone.midlet) == null);
    }
}
