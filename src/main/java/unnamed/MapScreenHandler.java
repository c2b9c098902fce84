package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class MapScreenHandler extends BaseCommand {
	public MapScreenHandler(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * At 17 a press does nothing. The view is told only about a level that changed.
	 */
	public final Object[] execute() {
		// Zooms out: raises the map level by one, up to 17 (tile zoom 0), and shows the new level.
		if (model.getZoomLevel() < 17) {
			model.setZoomLevel(model.getZoomLevel() + 1);
			view.setZoomLevel(model.getZoomLevel());
		}
		return null;
	}
}
