/*
 * Builds Track objects directly, with no phone or server, and checks the running distance,
 * duration, speed, unit changes, whole-unit splits and the upload queue. One minute of latitude is
 * one nautical mile, or 1.852 km, which gives the expected values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The running totals of a track as fixes come in. */
public class TrackTest {
    /** Fixes one second apart going north, each 1/60 of a minute of latitude (about 31 m). */
    private static Track track(int points, int unit) {
        // Going by the assertions, unit 2 reports kilometres and unit 0 nautical miles. Fixes are
        // 1000 ms apart from 1000000, and each step of 1/3600 degree is 1/60 nautical mile.
        Track track = new Track(null, "Activity", "tag", false, true, unit, "Running");
        for (int i = 0; i < points; i++) {
            track.addPoint(51 + i / 3600.0, 0, 10, 1000000L + i * 1000L, "2026-12-12 10:00:0" + i);
        }
        return track;
    }

    @Test
    public void distanceAndSpeedInKilometres() {
        Track track = track(6, 2);
        // Five steps of 1.852/60 km make about 0.15433 km.
        double kilometres = 5 * 1.852 / 60;
        assertEquals(kilometres, track.getTotalDistance(), 1e-6);
        // (1005000 - 1000000) / 1000 gives 5 seconds.
        assertEquals(5, track.getDuration() / 1000);
        // 0.15433 km over 5/3600 h is about 111.1 km/h. The last three steps move at the same
        // pace, so the current speed and the top speed match it.
        assertEquals("km/h", kilometres / (5 / 3600.0), track.getAverageSpeed(), 0.01);
        assertEquals("over the last three steps", kilometres / 5 * 3 / (3 / 3600.0), track.getSpeed(), 0.01);
        assertEquals(track.getSpeed(), track.getTopSpeedInUnits(), 1e-9);
    }

    @Test
    public void aChangeOfUnitsConvertsTheTotals() {
        Track track = track(6, 2);
        double kilometres = track.getTotalDistance();
        // Changing to unit 0 divides the totals and every point's distance by 1.852, so about
        // 0.0833 nautical miles, while the "InUnits" total stays in kilometres.
        track.changeUnits(0);
        assertEquals(kilometres / 1.852, track.getTotalDistance(), 1e-9);
        assertEquals("reported in km whatever the unit", kilometres, track.getTotalDistanceInUnits(), 1e-9);
        assertEquals(kilometres / 1.852, ((TrackPoint) track.getPoints().lastElement()).distance, 1e-9);
    }

    @Test
    public void splitsAtEachWholeUnit() {
        // Ten fixes 1.1 nautical miles apart, ten seconds apart.
        Track track = new Track(null, "Activity", "", false, false, 0, "Running");
        // Steps of 1.1 nautical miles make 9.9 in all, so there are nine whole-mile splits. Mile k
        // is crossed in step k, because 1.1(k-1) < k <= 1.1k for k up to 10, so each split is {k,
        // 10000 ms}.
        for (int i = 0; i < 10; i++) {
            track.addPoint(51 + i * 1.1 / 60.0, 0, 0, i * 10000L, "");
        }
        Vector splits = track.getSplits();
        assertEquals(9, splits.size());
        double[] first = (double[]) splits.elementAt(0);
        assertEquals(1, first[0], 0);
        assertEquals("ten seconds for the first mile", 10000, first[1], 0);
        assertEquals(9, ((double[]) splits.elementAt(8))[0], 0);
        assertEquals(10000, ((double[]) splits.elementAt(8))[1], 0);
    }

    /** A track with no fixes yet takes a change of units and has no splits. */
    @Test
    public void anEmptyTrack() {
        Track track = new Track(null, "Activity", "", false, false, 2, "Running");
        // With no points, only the unit system changes, and no splits exist.
        track.changeUnits(0);
        assertEquals(0, track.getUnitSystem());
        assertEquals(0, track.getSplits().size());
    }

    @Test
    public void pointsTakenForUploadCanBeTakenAgainAfterAFailure() {
        Track track = track(3, 2);
        assertTrue(track.hasPointsToUpload());
        // A take empties the queue; a later point is taken alone, and resetUpload puts back the
        // last take so that the same point comes again.
        assertEquals(3, track.takeNewPoints().length);
        assertFalse("nothing waits", track.hasPointsToUpload());
        track.addPoint(51.1, 0, 10, 1004000L, "");
        assertEquals(1, track.takeNewPoints().length);
        track.resetUpload();
        assertEquals("the failed take comes back", 1, track.takeNewPoints().length);
    }

    @Test
    public void aLongBacklogTakesTheTrackOffLive() {
        Track track = track(33, 2);
        assertTrue(track.isOnline());
        // The 33 waiting points are enough for this check to take the track off live.
        track.hasPointsToUpload();
        assertFalse(track.isOnline());
    }
}
