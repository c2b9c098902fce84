package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class MapScreenHandler extends BaseCommand {
	public MapScreenHandler(MapMyTracks tracks, TrackManager model,
			MainDisplay view) {
		super(tracks, model, view);
	}
	public final Object[] execute() {
		// Zooms out: raises the map level by one, up to 17 (tile zoom 0), and shows the new level.
		if (model.getSharingState() < 17) {
			model.setSharingState(model.getSharingState() + 1);
			view.setProgress(model.getSharingState());
		}
		return null;
	}
}
