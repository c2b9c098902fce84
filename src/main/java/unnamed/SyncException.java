/*
 * Checked exception that only carries a message, passed to Exception.
 */
package unnamed;

public final class SyncException extends Exception
{
    public SyncException ( String s ) {
        super ( s );
    }
}
