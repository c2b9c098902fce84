package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    /** Settings records are "key|value"; GPS times split on ':' and '.'; empty fields stay. */
    @Test
    public void splitKeepsEmptyFields() {
        assertArrayEquals(new String[] {"unit", "2"}, StringUtil.split("unit|2", '|'));
        // Unlike String.split, the empty field after the last '|' is kept, which gives four
        // fields.
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtil.split("a||b|", '|'));
    }

    /**
     * Where am I? reads its sharing interval from the settings while the GPS thread splits NMEA
     * sentences: a split on one thread must not see another's fields.
     */
    @Test
    public void splitsOnTwoThreadsKeepTheirOwnFields() throws Exception {
        // A one-element array, since the anonymous Runnable can only capture final locals.
        final boolean[] wrong = new boolean[1];
        Thread gps = new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 300; i++) {
                    if (!StringUtil.split("GPGGA,1,2,3", ',')[0].equals("GPGGA")) {
                        wrong[0] = true;
                    }
                }
            }
        });
        gps.start();
        for (int i = 0; i < 300; i++) {
            if (!StringUtil.split("default_sharing_inteval|10", '|')[0].equals("default_sharing_inteval")) {
                wrong[0] = true;
            }
        }
        gps.join();
        // Read after join, which makes the other thread's write visible here.
        assertEquals(false, wrong[0]);
    }

    /** The registration body: a name with spaces and separators must not break the form. */
    @Test
    public void urlEncodeEscapesTheFormSeparators() {
        String body = "nature=register&username=" + StringUtil.urlEncode("Ann O'Neil & co")
                + "&email=" + StringUtil.urlEncode("ann_o.neil@mail.example");
        // '_' and '.' are escaped too, but '@' is not: "_" gives %5F, "." gives %2E and "'" gives
        // %27.
        assertEquals("nature=register&username=Ann%20O%27Neil%20%26%20co"
                + "&email=ann%5Fo%2Eneil@mail%2Eexample", body);
    }

    /** A form decoder reads '+' as a space, '%' and '=' as syntax, and the bytes as UTF-8. */
    @Test
    public void urlEncodeEscapesPlusPercentEqualsAndNonAscii() {
        // é becomes its two UTF-8 bytes %C3%A9. '+' gives %2B, '=' gives %3D and '%' gives %25.
        assertEquals("10k%2B%3D100%25%20caf%C3%A9", StringUtil.urlEncode("10k+=100% caf\u00e9"));
    }

    /** GPX points are built from a template by replace; every occurrence is replaced. */
    @Test
    public void replaceReplacesEveryOccurrence() {
        // The arguments are the text to find, its replacement, then the source.
        assertEquals("Walk_in_the_park", StringUtil.replace(" ", "_", "Walk in the park"));
    }
}
