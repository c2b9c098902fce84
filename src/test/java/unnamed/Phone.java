package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

import com.dordeno.mmt.client.MapMyTracks;

import stubs.BluetoothGps;
import stubs.Server;

/**
 * The MIDlet started by MicroEmulator without a window, as the phone starts it, with the
 * server stand-in as its HTTP proxy and the GPS stand-ins playing stubs/route.nmea. Tests
 * press its commands and keys and read what the program's own objects hold.
 */
final class Phone {
    static Server server;
    /**
     * The Bluetooth GPS is started only once for all phones in the JVM.
     */
    private static boolean bluetooth;
    /** The MIDlets started so far, which MicroEmulator may still give as the current one. */
    private static final Set<Object> started = new HashSet<Object>();

    final File home;
    MapMyTracks midlet;
    TrackManager model;
    MainDisplay view;

    private Phone(File home) {
        this.home = home;
    }

    /** A new server stand-in with this account and events, on a free port, as the proxy. */
    static Server startServer(long limitMinutes, String... events) throws IOException {
        if (server != null) {
            server.stop();
        }
        // Binding port 0 and closing it finds a free port for the server.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server = new Server(limitMinutes);
        server.addAccount("alice", "secret1", "alice@mail.example");
        for (String event : events) {
            // A code can't hold '=' here, since the split is at the first one.
            server.addEvent(event.substring(0, event.indexOf('=')), event.substring(event.indexOf('=') + 1));
        }
        server.start(port);
        // With these properties, every HTTP request of the MIDlet goes to the test server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }

    /** A first start: no settings, files or acceptance yet. */
    static Phone fresh() throws Exception {
        // createTempFile reserves a unique name; deleting it and making directories turns it into
        // the phone's home.
        File home = File.createTempFile("phone", "");
        home.delete();
        home.mkdirs();
        return start(home);
    }

    /** Starts the MIDlet on the record store and files kept under home. */
    static Phone start(File home) throws Exception {
        if (!bluetooth) {
            BluetoothGps.start();
            bluetooth = true;
        }
        // MicroEmulator keeps the record store and files under user.home.
        System.setProperty("user.home", home.getPath());
        // MicroEmulator keeps the first home it found; each phone here has its own.
        Field meHome = Config.class.getDeclaredField("meHome");
        meHome.setAccessible(true);
        meHome.set(null, null);
        System.setProperty("gps.route", new File("stubs/route.nmea").getAbsolutePath());
        System.setProperty("microedition.location.version", "1.0");
        System.setProperty("java.awt.headless", "true");
        // "--rms file" keeps record stores as files under home, so a restart finds them again.
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--device", "org/microemu/device/phone.xml",
                "--impl", "org.microemu.cldc.file.FileSystem", "com.dordeno.mmt.client.MapMyTracks"});
        final Phone phone = new Phone(home);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A MIDlet not seen before, since the previous one may still be given as current.
                return MIDletBridge.getCurrentMIDlet() instanceof MapMyTracks && !started.contains(MIDletBridge.getCurrentMIDlet());
            }
        });
        phone.midlet = (MapMyTracks) MIDletBridge.getCurrentMIDlet();
        started.add(phone.midlet);
        // model and view are private fields of the MIDlet.
        phone.model = (TrackManager) field(phone.midlet, "model");
        phone.view = (MainDisplay) field(phone.midlet, "view");
        // The splash lasts two seconds, then the licence, the login or the dashboard shows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return phone.current() instanceof HelpScreen || phone.current() == phone.view && phone.view.getCurrentScreen() != null;
            }
        });
        // The start-up thread goes on giving the first screen its commands, which a test must not
        // create at the same time.
        Thread.sleep(500);
        return phone;
    }

    /** Starts the program again on the same record store and files. */
    Phone restart() throws Exception {
        stop();
        return start(home);
    }

    /** Accepts the licence and logs in as alice, as a user does at the first start. */
    static Phone loggedIn() throws Exception {
        final Phone phone = fresh();
        phone.press(phone.model.getAcceptCommand());
        phone.view.getLoginScreen().nameField.setText("alice");
        phone.view.getLoginScreen().passwordField.setText("secret1");
        phone.press(phone.model.getLoginSubmitCommand());
        phone.waitForAlert("User verified");
        phone.press(phone.model.getHomeCommand());
        return phone;
    }

    /**
     * Ends the program; its GPS and timer threads end with it, as the phone's VM ends them, and so
     * do its requests: a reply handled after the next phone has started would store its settings
     * where that phone keeps its own.
     */
    void stop() {
        // The GPS, location and ping threads stop first, so they add nothing to the queue while it
        // drains.
        model.stopGps();
        model.stopLocationUpdates();
        model.stopPing();
        view.getRequestQueue().clearQueue();
        try {
            Field busy = RequestQueue.class.getDeclaredField("busy");
            busy.setAccessible(true);
            // A request already running gets at most 200 times 50 ms, which is 10 s.
            for (int i = 0; i < 200 && busy.getBoolean(view.getRequestQueue()); i++) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses the soft key of a command, as the one command listener gets it. */
    void press(BaseCommand command) {
        press(command.getCommand());
    }

    void press(Command command) {
        // The command goes straight to the view's one listener, along with whatever is on screen.
        view.commandListener.commandAction(command, current());
    }

    void key(int keyCode) {
        // A press followed by a release, as one keystroke.
        view.keyPressed(keyCode);
        view.keyReleased(keyCode);
    }

    void game(int gameAction) {
        // The device maps each game action to its own key code.
        key(view.getKeyCode(gameAction));
    }

    void fire() {
        game(Canvas.FIRE);
    }

    /** Opens the dashboard button with this label, the way Open does. */
    void open(String button) {
        MenuButton[] buttons = view.getCurrentScreen() instanceof DashboardScreen ? view.getDashboardScreen().buttons
                : view.getCurrentScreen() instanceof AboutScreen ? ((AboutScreen) view.getCurrentScreen()).buttons
                : view.getSettingsMenu().buttons;
        for (MenuButton item : buttons) {
            if (item.getLabel().equals(button)) {
                // Runs the Open command with the button as its argument.
                model.getOpenButtonCommand().handleCommand(new Object[] {item});
                return;
            }
        }
        throw new AssertionError("No button " + button + " on " + view.getCurrentScreen());
    }

    String alert() {
        return current() instanceof Alert ? ((Alert) current()).getTitle() : null;
    }

    void waitForAlert(final String title) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return title.equals(alert());
            }
        });
    }

    int question() {
        // 0 when no question is showing.
        return view.getMessage() instanceof QuestionMessage ? ((QuestionMessage) view.getMessage()).getType() : 0;
    }

    void waitForQuestion(final int type) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return question() == type;
            }
        });
    }

    void waitForPoints(final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return model.getCurrentTrack() != null && model.getCurrentTrack().pointTotal() >= count;
            }
        });
    }

    File file(String name) {
        // The MIDlet's files live under MicroEmulator's root c/ in TrailBook.
        return new File(home, ".microemulator/filesystem/c/TrailBook/" + name);
    }

    static void waitFor(Callable<Boolean> condition) {
        // The condition is polled every 50 ms for up to 40 s.
        long end = System.currentTimeMillis() + 40000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting");
                }
                Thread.sleep(50);
            }
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged; checked ones from call, such as
            // reflection errors, are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
