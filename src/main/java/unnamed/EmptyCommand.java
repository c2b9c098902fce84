/*
 * Adds no behaviour of its own; it only passes the midlet, model and display up.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class EmptyCommand extends BaseCommand {
    public EmptyCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }
}
