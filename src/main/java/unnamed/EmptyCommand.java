package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command with no behaviour of its own beyond BaseCommand.
 */
public final class EmptyCommand extends BaseCommand {
    public EmptyCommand(MapMyTracks mainMidlet, TrackManager model, MainDisplay view) {
        super(mainMidlet, model, view);
    }
}
