package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class DeleteLastCommand extends BaseCommand {
	public DeleteLastCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {
		// Zooms in: lowers the map level by one, down to no less than 0, and shows the new level.
		if (model.getZoomLevel() > 0) {
			model.setZoomLevel(model.getZoomLevel() - 1);
			view.setZoomLevel(model.getZoomLevel());
		}
		return null;
	}
}
