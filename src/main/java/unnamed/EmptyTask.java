package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class EmptyTask extends BaseCommand {
	
	public EmptyTask(MapMyTracks app, TrackManager model, MainDisplay view) {
		super(app, model, view);
	}
	
}
