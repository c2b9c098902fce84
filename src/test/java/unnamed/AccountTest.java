/*
 * Drives the login and registration screens against a local test server that holds one preset
 * account. Each test starts a fresh phone and accepts the licence so that the login form can be
 * reached. It then fills the form fields directly, presses a command and waits for an alert title
 * or a question type, because replies arrive on other threads. Teardown stops the phone before the
 * server, so no request outlives its test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 2 and 3: logging in and creating an account against the server stand-in. */
public class AccountTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        Phone.startServer(-1);
        phone = Phone.fresh();
        // A first start shows the licence; accepting it is what brings up the login screen whose
        // fields login() fills.
        phone.press(phone.model.getAcceptCommand());
    }

    @After
    public void stop() throws Exception {
        phone.stop();
        Phone.server.stop();
    }

    /**
     * Both fields are set before submit is pressed, because the command reads whatever the form
     * holds at that moment.
     */
    private void login(String name, String password) {
        phone.view.getLoginScreen().nameField.setText(name);
        phone.view.getLoginScreen().passwordField.setText(password);
        phone.press(phone.model.getLoginSubmitCommand());
    }

    @Test
    public void aWrongPasswordOffersToRegisterAndTheRightOneLogsIn() {
        login("alice", "wrong");
        // A wrong password ends in question type 10 rather than an alert; pressing No must leave
        // no question open and the username still empty.
        phone.waitForQuestion(10);
        phone.press(phone.model.getNoCommand());
        assertEquals("No only closes the question", 0, phone.question());
        // The model's username stays empty until a login is verified, so the empty string here
        // shows that the wrong password stored nothing.
        assertEquals("", phone.model.getUsername());

        login("alice", "secret1");
        phone.waitForAlert("User verified");
        assertEquals("alice", phone.model.getUsername());
        assertEquals("secret1", phone.model.getPassword());
        phone.press(phone.model.getHomeCommand());
        assertTrue("a first login goes on to the dashboard", phone.view.getCurrentScreen() instanceof DashboardScreen);
    }

    @Test
    public void anEmptyFieldIsCheckedBeforeAnyRequest() {
        // Empty fields are refused by alerts before any request is sent; the username still being
        // empty at the end shows that nothing reached the server.
        login("", "secret1");
        phone.waitForAlert("Username required");
        phone.press(phone.model.getDialogOkCommand());
        login("alice", "");
        phone.waitForAlert("Password required");
        assertEquals("nothing was verified", "", phone.model.getUsername());
    }

    @Test
    public void registeringATakenNameFailsAndANewOneLogsIn() {
        login("carol", "pass5");
        phone.waitForQuestion(10);
        phone.press(phone.model.getYesCommand());
        // Yes on the question opens the registration form already holding the name that was typed
        // at login.
        ActivityScreen form = phone.view.getRegistrationScreen();
        assertEquals("the form keeps what was typed", "carol", form.nameField.getText());

        // The name is already taken on the server while the email is free; the next attempt swaps
        // them, and OK dismisses each failure alert before the next press.
        form.nameField.setText("alice");
        form.emailField.setText("carol@mail.example");
        phone.press(phone.model.getRegisterCommand());
        phone.waitForAlert("Username taken");
        phone.press(phone.model.getDialogOkCommand());

        form.nameField.setText("carol");
        form.emailField.setText("alice@mail.example");
        phone.press(phone.model.getRegisterCommand());
        phone.waitForAlert("Email taken");
        phone.press(phone.model.getDialogOkCommand());

        form.emailField.setText("carol@mail.example");
        phone.press(phone.model.getRegisterCommand());
        phone.waitForAlert("Registration");
        assertEquals("carol", phone.model.getUsername());
        assertEquals("pass5", phone.model.getPassword());
        // The server's state lists the new account with its email, so the registration really
        // reached it.
        assertTrue(Phone.server.state().contains("account carol <carol@mail.example>"));
    }

    @Test
    public void noServerIsAConnectionError() throws Exception {
        // With the server stopped before the login, the request cannot connect.
        Phone.server.stop();
        login("alice", "secret1");
        phone.waitForAlert("Connection error");
        assertEquals("", phone.model.getUsername());
    }

    @Test
    public void aReplyCutShortIsReadAgain() throws Exception {
        // The proxy cuts the reply to the first check_user_details request; the login still ending
        // in User verified shows that the short reply does not end the login.
        FlakyProxy proxy = new FlakyProxy("nature=check_user_details");
        try {
            login("alice", "secret1");
            phone.waitForAlert("User verified");
        } finally {
            // stop() puts the server's port back as the proxy, so later requests go straight to
            // the server again.
            proxy.stop();
        }
    }

    @Test
    public void registrationChecksEachFieldFirst() {
        // Opens the form directly with an empty name and password, so that each row below sets
        // every field itself.
        phone.view.showRegistration("", "");
        ActivityScreen form = phone.view.getRegistrationScreen();
        // Each row holds a name, password, email and the alert title expected; the checks run on
        // the phone, and the first field that fails decides the alert.
        String[][] cases = {{"bob", "secret", "b@mail.example", "Username too short"},
            {"bobby", "1234", "b@mail.example", "Password too short"},
            {"bobby", "secret", "mail.example", "Password required"}};
        for (String[] entry : cases) {
            form.nameField.setText(entry[0]);
            form.passwordField.setText(entry[1]);
            form.emailField.setText(entry[2]);
            phone.press(phone.model.getRegisterCommand());
            phone.waitForAlert(entry[3]);
            phone.press(phone.model.getDialogOkCommand());
        }
        // No row reached the server, so no account named bobby was created.
        assertFalse(Phone.server.state().contains("bobby"));
    }
}
