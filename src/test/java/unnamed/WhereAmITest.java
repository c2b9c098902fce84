/*
 * Checks the Where am I? screen: the place name of the fix, the wrapping of its label, map tiles
 * loading, the sharing settings link, the sharing interval counted by the server, and Back
 * stopping the GPS. Each test gets a fresh server and a logged-in phone, and both are stopped
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 7: Where am I? shows the map around the fix and names the place. */
public class WhereAmITest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        Phone.startServer(-1);
        phone = Phone.loggedIn();
    }

    @After
    public void stop() throws Exception {
        phone.stop();
        Phone.server.stop();
    }

    @Test
    public void theMapAndThePlaceOfTheFix() throws Exception {
        phone.open("but-where");
        assertTrue(phone.view.getCurrentScreen() instanceof TrackingCanvas);
        // The name is looked up in the background, so the test waits for it before comparing.
        Phone.waitFor(() -> phone.model.getLocationName() != null);
        assertEquals("51.53N 0.16W, NW", phone.model.getLocationName());
        // Each lookup wraps the place's label anew.
        Field lineEnds = TrackingCanvas.class.getDeclaredField("lineEnds");
        lineEnds.setAccessible(true);
        // The line list is read by reflection before both calls; it must hold more than one entry
        // after the first call and the same count after the second, so a second lookup does not
        // add lines.
        Vector lines = (Vector) lineEnds.get(phone.view.getWhereAmIScreen());
        String area = "Regent's Park, Marylebone, City of Westminster, Greater London";
        phone.model.setLocation(area, "GB", "United Kingdom");
        int count = lines.size();
        assertTrue("the label takes more than one line", count > 1);
        phone.model.setLocation(area, "GB", "United Kingdom");
        assertEquals(count, lines.size());

        Field tileMap = TrackingCanvas.class.getDeclaredField("tileMap");
        tileMap.setAccessible(true);
        Field cache = TileMap.class.getDeclaredField("tileCache");
        cache.setAccessible(true);
        TileMap map = (TileMap) tileMap.get(phone.view.getWhereAmIScreen());
        // Tiles come from the tile server as images.
        Phone.waitFor(() -> ((Vector) cache.get(map)).size() >= 4);
        assertNotNull(((ImageLoader) ((Vector) cache.get(map)).elementAt(0)).image);

        phone.press(phone.model.getSharingSettingsCommand());
        // The sharing command leads from this screen to the sharing settings.
        assertTrue(phone.view.getCurrentScreen() instanceof SharingSettingsScreen);
    }

    @Test
    public void aTenMinuteIntervalSharesOnceThenOnlyLooksUp() {
        // An account of its own, which no phone of an earlier test looks up.
        Phone.server.addAccount("wendy", "secret2", "wendy@mail.example");
        phone.model.setUsername("wendy");
        phone.model.setPassword("secret2");
        phone.model.setDefaultSharingInterval(10);
        phone.open("but-where");
        // The test waits for two lookups, then requires that only one share has happened with an
        // interval of 10.
        Phone.waitFor(() -> Phone.server.state().contains("wendy@mail.example> located 2 time(s)"));
        assertTrue(Phone.server.state(), Phone.server.state().contains("wendy@mail.example> located 2 time(s) shared 1 time(s)"));
    }

    @Test
    public void backStopsTheGpsAndTheLookups() {
        phone.open("but-where");
        phone.waitForPoints(1);
        phone.press(phone.model.getHomeCommand());
        assertTrue(phone.view.getCurrentScreen() instanceof DashboardScreen);
        // Home returns to the dashboard with no current track, and the GPS disconnects soon after.
        assertEquals(null, phone.model.getCurrentTrack());
        Phone.waitFor(() -> !phone.model.isGpsConnected());
    }
}
