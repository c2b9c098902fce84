/*
 * Exercises My activities: opening a recorded activity, cycling its units, splits, recovering
 * stats from a GPX file, listing incomplete records, syncing, sharing and deleting. Each test
 * starts logged in, records its own activity with track() and reaches it through openNewest(),
 * which waits until the detail panel has slid fully in. Private fields of the list, the display
 * and the progress box are read by reflection to check state that no screen shows. Each question
 * type is awaited before it is answered, because an answer opens the next question or starts a
 * request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 6: My activities: open, units, stats, splits, delete, sync and share. */
public class ActivitiesTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        Phone.startServer(-1);
        // loggedIn leaves the phone on the dashboard, which is where track() and openNewest()
        // expect to begin.
        phone = Phone.loggedIn();
    }

    @After
    public void stop() throws Exception {
        phone.stop();
        Phone.server.stop();
    }

    /** Tracks a few fixes offline and stops, as from the dashboard. */
    private SettingsStore track() {
        // Three points are awaited so the track has distance and time before Stop; Yes answers the
        // question Stop raises, after which the model's current record is the saved activity.
        phone.open("but-track");
        phone.press(phone.model.getStartTrackingCommand());
        phone.waitForPoints(3);
        phone.press(phone.model.getStopTrackingCommand());
        phone.press(phone.model.getYesCommand());
        return phone.model.getCurrentTrackRecord();
    }

    /** Back to the dashboard, then My activities with the newest activity open. */
    private ActivityListCanvas openNewest() {
        phone.press(phone.model.getHomeCommand());
        phone.open("but-my-activities");
        final ActivityListCanvas list = phone.view.getActivityListScreen();
        phone.press(phone.model.getOpenCommand());
        // slidePos equals the screen width once the panel is fully open; waiting for that keeps
        // later key presses from landing while it is still moving.
        Phone.waitFor(() -> slide(list) == phone.view.getWidth());
        return list;
    }

    /** How far the detail panel has slid in. */
    private static double slide(ActivityListCanvas list) throws Exception {
        // slidePos is private, so it is read by reflection and returned as a double for the
        // comparisons with the width and with 0.
        Field slide = ActivityListCanvas.class.getDeclaredField("slidePos");
        slide.setAccessible(true);
        return slide.getDouble(list);
    }

    private void answer(int question, boolean yes) {
        // Waiting for this exact type keeps an answer from being pressed on an earlier question
        // that is still showing.
        phone.waitForQuestion(question);
        phone.press(yes ? phone.model.getYesCommand() : phone.model.getNoCommand());
    }

    @Test
    public void anOpenActivityShowsInTheChosenUnit() throws Exception {
        SettingsStore record = track();
        ActivityListCanvas list = openNewest();
        // Open selects the newest activity, which must be the very object the model saved,
        // compared by identity.
        assertTrue(list.getSelectedActivity() == record);
        Field items = ActivityListCanvas.class.getDeclaredField("items");
        items.setAccessible(true);
        // Row 0 is the newest activity; its displayText changes in place when the unit changes, so
        // this one reference shows each new suffix.
        ActivityListRow row = ((ActivityListRow[]) items.get(list))[0];
        assertTrue(row.displayText.endsWith("km"));
        // Each '7' moves to the next unit: from km it wraps round to nm, then goes on to mi.
        phone.key('7');
        assertTrue(row.displayText.endsWith("nm"));
        phone.key('7');
        assertTrue(row.displayText.endsWith("mi"));

        // Back slides the panel out until slidePos reaches 0, and the list must not be left in a
        // drag.
        phone.press(phone.model.getTrackBackCommand());
        Phone.waitFor(() -> slide(list) == 0);
        assertFalse(list.dragging);
    }

    @Test
    public void theSplitsOfTheActivityJustTracked() {
        track();
        // Splits works on the track just stopped, without opening the list, and its title uses the
        // default unit, km.
        phone.press(phone.model.getSplitsCommand());
        Phone.waitFor(() -> phone.current() instanceof SplitsForm);
        assertEquals("Splits per km", ((Form) phone.current()).getTitle());
        phone.press(phone.model.getSplitsBackCommand());
        // Splits Back returns to the main display, not to another screen.
        Phone.waitFor(() -> phone.current() == phone.view);
    }

    @Test
    public void statsAreRetrievedFromTheGpxOfAnActivityThatWasNotStopped() throws Exception {
        // With backup on, a GPX file is written while tracking; restarting mid-track leaves a
        // record whose stats were never stored, so its duration reads empty.
        phone.model.setDefaultBackup(true);
        phone.open("but-track");
        phone.press(phone.model.getStartTrackingCommand());
        phone.waitForPoints(4);
        // Kept from before the restart, so the recovered distance can be compared with the
        // distance tracked live.
        Track track = phone.model.getCurrentTrack();
        phone = phone.restart();

        openNewest();
        SettingsStore record = phone.view.getActivityListScreen().getSelectedActivity();
        assertEquals("", record.read("duration"));
        phone.press(phone.model.getRetrieveStatsCommand());
        phone.waitForAlert("Statistics retrieved");
        double distance = Double.parseDouble(record.read("distance"));
        // The stored distance is checked against the live distance times 1000, less 0.5 of slack,
        // so recovery must find at least what had been tracked.
        assertTrue(distance >= track.getTotalDistanceInUnits() * 1000 - 0.5);
        assertTrue(Long.parseLong(record.read("duration")) >= 6);
        assertEquals(19, Double.parseDouble(record.read("average_speed")), 5);
        // Fastest pace comes from the top speed as 3600 divided by it; for example, a top speed of
        // 20 gives a pace of 180.
        assertEquals(3600 / Double.parseDouble(record.read("top_speed")), Double.parseDouble(record.read("fastest_pace")), 0.01);
    }

    @Test
    public void statsAreNotMadeUpWhenTheGpxCannotBeRead() throws Exception {
        phone.model.setDefaultBackup(true);
        phone.open("but-track");
        phone.press(phone.model.getStartTrackingCommand());
        phone.waitForPoints(2);
        phone = phone.restart();

        openNewest();
        SettingsStore record = phone.view.getActivityListScreen().getSelectedActivity();
        // Deleting the GPX leaves nothing to read; retrieval still ends with the same alert, but
        // distance and duration stay empty instead of being set to zero.
        assertTrue(phone.file(record.read("gpx")).delete());
        phone.press(phone.model.getRetrieveStatsCommand());
        phone.waitForAlert("Statistics retrieved");
        assertEquals("", record.read("duration"));
        assertEquals("", record.read("distance"));
    }

    @Test
    public void incompleteRecordsAreListed() throws Exception {
        // What a phone switched off while tracking leaves: no route file with backup off, a route
        // file but no stats with backup on.
        SettingsStore noFile = track();
        phone.press(phone.model.getHomeCommand());
        SettingsStore noStats = track();
        // Clearing gpx on one record and duration on the other reproduces both states without
        // switching the phone off.
        noFile.store("gpx", "");
        noStats.store("duration", "");
        phone.press(phone.model.getHomeCommand());
        phone.open("but-my-activities");
        ActivityListCanvas list = phone.view.getActivityListScreen();
        Field noRoute = ActivityListCanvas.class.getDeclaredField("noRoute");
        noRoute.setAccessible(true);
        // The newest record, noStats, sits in the first row; DOWN selects noFile, whose missing
        // route sets noRoute, and UP goes back to noStats, which has a route.
        phone.game(Canvas.DOWN);
        assertTrue(noRoute.getBoolean(list));
        phone.game(Canvas.UP);
        assertFalse("the data is incomplete, not lost", noRoute.getBoolean(list));

        // An index written elsewhere: a date in another form, a top speed left out.
        noFile.store("date", "2026/12/12 10:00");
        // Duration is put back so the record counts as having stats, while top_speed is left
        // blank; its row must still be built.
        noStats.store("duration", "9");
        noStats.store("top_speed", "");
        // setActivities rebuilds the rows from the index, so the changed date and stats are read
        // again.
        list.setActivities(phone.model.getTracks());
        Field items = ActivityListCanvas.class.getDeclaredField("items");
        items.setAccessible(true);
        ActivityListRow[] rows = (ActivityListRow[]) items.get(list);
        assertTrue(rows[0] != null && rows[1] != null);
        phone.game(Canvas.DOWN);
        phone.game(Canvas.UP);
        // Down and then up ends on noStats, so the changed date did not move it out of the first
        // row.
        assertTrue(list.getSelectedActivity() == noStats);
    }

    @Test
    public void syncingPublicThenSharing() throws Exception {
        track();
        openNewest();
        // Sharing before any sync goes through question 9 but ends in Share failed; the same steps
        // after the sync below succeed.
        phone.press(phone.model.getShareCommand());
        answer(9, true);
        phone.waitForAlert("Share failed");
        phone.press(phone.model.getDialogOkCommand());

        // Sync asks question 7 and then question 8; Yes on 8 makes the activity public, while No
        // on 8 syncs it as private.
        phone.press(phone.model.getSyncCommand());
        answer(7, true);
        answer(8, true);
        phone.waitForAlert("Sync complete");
        // The wait animation of the hidden progress box ends.
        Field box = MainDisplay.class.getDeclaredField("progressBox");
        box.setAccessible(true);
        Field animation = ProgressMessageBox.class.getDeclaredField("animThread");
        animation.setAccessible(true);
        Thread thread = (Thread) animation.get(box.get(phone.view));
        Phone.waitFor(() -> !thread.isAlive());
        assertEquals("Public", phone.view.getActivityListScreen().getSelectedActivity().read("status"));
        // The server must hold the activity as open with a GPX of at least one byte, since the
        // regex requires the byte count to begin with 1 to 9.
        assertTrue(Phone.server.state().matches("(?s).*activity Activity .* status=open gpx=[1-9]\\d* bytes.*"));
        phone.press(phone.model.getDialogOkCommand());

        phone.press(phone.model.getShareCommand());
        answer(9, true);
        phone.waitForAlert("Activity shared");
    }

    @Test
    public void anActivityWhoseGpxIsGoneIsNotSynced() {
        SettingsStore record = track();
        openNewest();
        // With the route file removed, sync ends in Sync failed and the server never lists the
        // activity.
        assertTrue(phone.file(record.read("gpx")).delete());
        phone.press(phone.model.getSyncCommand());
        answer(7, true);
        answer(8, true);
        phone.waitForAlert("Sync failed");
        assertFalse(Phone.server.state().contains("activity Activity"));
    }

    @Test
    public void syncingPrivateAndDeletingOnlyHere() {
        track();
        openNewest();
        phone.press(phone.model.getSyncCommand());
        answer(7, true);
        // No on question 8 takes the private branch of the No command, so both the phone and the
        // server record Private.
        answer(8, false);
        phone.waitForAlert("Sync complete");
        assertEquals("Private", phone.view.getActivityListScreen().getSelectedActivity().read("status"));
        assertTrue(Phone.server.state().contains("status=Private"));
        phone.press(phone.model.getDialogOkCommand());

        SettingsStore record = phone.view.getActivityListScreen().getSelectedActivity();
        phone.press(phone.model.getDeleteCommand());
        answer(5, true);
        // No on question 6 deletes only on the phone: the record leaves the list and its GPX file
        // is removed, while the server copy stays.
        answer(6, false);
        phone.waitForAlert("Activity deleted");
        assertFalse(phone.model.getTracks().contains(record));
        assertFalse(phone.file(record.read("gpx")).exists());
        assertTrue("still online", Phone.server.state().contains("status=Private"));
    }

    @Test
    public void deletingAlsoOnline() {
        // A race is named after its event, whatever characters the organiser used.
        track().store("title", "Club 10k+ & relay race 1");
        openNewest();
        phone.press(phone.model.getSyncCommand());
        answer(7, true);
        answer(8, true);
        phone.waitForAlert("Sync complete");
        assertTrue(Phone.server.state().contains("activity Club 10k+ & relay race 1 status=open"));
        phone.press(phone.model.getDialogOkCommand());

        phone.press(phone.model.getDeleteCommand());
        answer(5, true);
        // Yes on question 6 also deletes the activity on the server; that removal is awaited,
        // since it may complete after the alert appears.
        answer(6, true);
        phone.waitForAlert("Activity deleted");
        assertEquals(0, phone.model.getTracks().size());
        Phone.waitFor(() -> !Phone.server.state().contains("activity Club"));
    }

    @Test
    public void anActivityNeverOnlineIsDeletedWithoutAskingAboutTheServer() throws Exception {
        track();
        openNewest();
        phone.press(phone.model.getDeleteCommand());
        // Only question 5 is asked; question 6 never comes for an activity that was never synced.
        answer(5, true);
        phone.waitForAlert("Activity deleted");
        assertEquals(0, phone.model.getTracks().size());
        // The restart reloads the index from file, so the deletion must have been written there
        // and not only made in memory.
        phone = phone.restart();
        assertEquals("the index on file no longer holds it", 0, phone.model.getTracks().size());
    }
}
