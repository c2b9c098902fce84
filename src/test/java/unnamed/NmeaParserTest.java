/*
 * Feeds NMEA sentences to a single parser and a single record, so fields set by one sentence stay
 * until a later sentence changes them. parseLine reads one sentence and returns its kind, while
 * parse splits a string that holds several. The tests cover GGA and RMC fields copied as text, the
 * date carried from an RMC to later GGA times, a line without its leading $, sentences without a
 * fix clearing the position, and the two exceptions for a cut or short sentence.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The NMEA sentences the GPS readers hand over, as GpsReader cuts them. */
public class NmeaParserTest {
    private final NmeaParser parser = new NmeaParser();
    private final NmeaRecord record = new NmeaRecord();

    @Test
    public void ggaThenRmcGiveAPositionWithItsDateAndTime() throws Exception {
        // The leading newline is skipped; a GGA gives only a time, so 135644.00 becomes 13:56:44.
        assertEquals(NmeaParser.GGA, parser.parseLine("\n$GPGGA,135644.00,5131.8512,N,00009.4245,W,1,08,0.9,30.0,M,47.0,M,,*4", record));
        assertEquals("5131.8512", record.latitude);
        assertEquals("W", record.lonHemisphere);
        assertEquals("08", record.satellites);
        assertEquals("30.0", record.altitude);
        assertEquals("13:56:44", record.rawDateTime);

        assertEquals(NmeaParser.RMC, parser.parseLine("$GPRMC,135645.00,A,5131.8520,N,00009.4240,W,10.2,276.0,121226,,,A*7", record));
        // The RMC date 121226 is added after the time as 12.12.26.
        assertEquals("13:56:45/12.12.26", record.rawDateTime);
        assertEquals("10.2", record.speed);
        assertEquals("5131.8520", record.latitude);

        parser.parseLine("$GPGGA,135646.00,5131.8530,N,00009.4235,W,1,08,0.9,30.0,M,47.0,M,,*4", record);
        assertEquals("a time keeps the date of the last RMC", "13:56:46/12.12.26", record.rawDateTime);
    }

    @Test
    public void theFirstLineAfterAConnectHasNoDollar() throws Exception {
        assertEquals(NmeaParser.GGA, parser.parseLine("GPGGA,135644.00,5131.8512,N,00009.4245,W,1,08,0.9,30.0,M,47.0,M,,*4", record));
        assertEquals("00009.4245", record.longitude);
    }

    @Test
    public void aSentenceWithoutAFixLeavesNoPosition() throws Exception {
        parser.parseLine("$GPGGA,135644.00,5131.8512,N,00009.4245,W,1,08,0.9,30.0,M,47.0,M,,*4", record);
        // A GGA with fix quality 0 and empty fields clears the latitude stored by the line before.
        parser.parseLine("$GPGGA,135645.00,,,,,0,00,,,M,,M,,*6", record);
        assertEquals("", record.latitude);
        parser.parseLine("$GPGGA,135644.00,5131.8512,N,00009.4245,W,1,08,0.9,30.0,M,47.0,M,,*4", record);
        // An RMC with status V clears the longitude in the same way.
        parser.parseLine("$GPRMC,135645.00,V,5131.8520,N,00009.4240,W,0.0,0.0,121226,,,N*5", record);
        assertEquals("", record.longitude);
    }

    @Test
    public void otherSentencesAreReadButNotUsed() throws Exception {
        // A GSV sentence is reported as OTHER and leaves the position empty.
        assertEquals(NmeaParser.OTHER, parser.parseLine("$GPGSV,3,1,11,03,03,111,00,04,15,270,00*7", record));
        assertEquals("", record.latitude);
    }

    @Test
    public void theTailOfACutSentenceIsNotASentence() throws Exception {
        try {
            // A fragment that starts inside a field, with no sentence name, is rejected with
            // InvalidSentenceException.
            parser.parseLine("31.8512,N,00009.4245,W,1,08*4", record);
            fail();
        } catch (InvalidSentenceException expected) {
        }
    }

    @Test
    public void aSentenceMissingFieldsCannotBeRead() throws Exception {
        try {
            // A GGA with too few fields is rejected with NmeaParseException instead.
            parser.parseLine("$GPGGA,135644.00,5131.8512,N*4", record);
            fail();
        } catch (NmeaParseException expected) {
        }
    }

    @Test
    public void severalSentencesInOneString() {
        // Two sentences ending in CRLF: the fix quality from the GGA and the date from the RMC
        // both end up in the one record.
        parser.parse("$GPGGA,135644.00,5131.8512,N,00009.4245,W,2,08,0.9,30.0,M,47.0,M,,*48\r\n$GPRMC,135644.00,A,5131.8512,N,00009.4245,W,10.2,276.0,121226,,,A*7F\r\n", record);
        assertEquals("2", record.fixQuality);
        assertEquals("13:56:44/12.12.26", record.rawDateTime);
    }
}
