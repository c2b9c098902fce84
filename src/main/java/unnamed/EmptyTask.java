/*
 * A command that only passes its application, model and view to BaseCommand.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class EmptyTask extends BaseCommand {
	
	public EmptyTask(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
}
