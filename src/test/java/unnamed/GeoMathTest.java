package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoMathTest {

    /** One degree of latitude is 60 nautical miles; Track and the stats read the units 0, 1 and 2 from it. */
    @Test
    public void distanceIsInTheUnitOfEachMode() {
        // Both points lie on longitude 0, so they are exactly one degree of latitude apart.
        assertEquals(60.0, GeoMath.distance(50, 0, 51, 0, 0), 0.01);
        // 1.1515 miles and 1.852 km to the nautical mile.
        assertEquals(60.0 * 1.1515, GeoMath.distance(50, 0, 51, 0, 1), 0.01);
        assertEquals(60.0 * 1.852, GeoMath.distance(50, 0, 51, 0, 2), 0.01);
    }

    /** Two fixes at the same place add nothing to a track, not NaN. */
    @Test
    public void distanceBetweenOnePlaceAndItselfIsZero() {
        assertEquals(0.0, GeoMath.distance(51.5, -0.12, 51.5, -0.12, 2), 1e-9);
    }

    /** TileMap's Mercator projection uses log() as the natural logarithm. */
    @Test
    public void logIsTheNaturalLogarithm() {
        assertEquals(Math.log(2), GeoMath.log(2), 1e-9);
        assertEquals(Math.log(0.25), GeoMath.log(0.25), 1e-9);
    }
}
