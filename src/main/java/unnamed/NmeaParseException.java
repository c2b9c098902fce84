package unnamed;

/**
 * Thrown for an NMEA sentence whose fields cannot be read.
 */
public final class NmeaParseException extends Exception
{
    public NmeaParseException ( String s ) {
        // The message is the whole line that failed.
        super ( s );
    }
}
