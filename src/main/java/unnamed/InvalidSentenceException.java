package unnamed;

/**
 * Thrown for a line that is not an NMEA sentence, such as the tail of one cut by a reconnect.
 */
public final class InvalidSentenceException extends Exception
{
    public InvalidSentenceException ( String s ) {
        // The message is the line as it was received, untrimmed.
        super ( s );
    }
}
