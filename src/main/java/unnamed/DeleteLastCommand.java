package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class DeleteLastCommand extends BaseCommand {
	public DeleteLastCommand(MapMyTracks tracks, TrackManager model,
			MainDisplay view) {
		super(tracks, model, view);
	}

	public final Object[] execute() {
		// Lowers the sharing state by one, down to no less than 0, and shows the new level.
		if (model.getSharingState() > 0) {
			model.setSharingState(model.getSharingState() - 1);
			view.setProgress(model.getSharingState());
		}
		return null;
	}
}
