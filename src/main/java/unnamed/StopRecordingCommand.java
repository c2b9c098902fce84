package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command to stop recording a new track.
 * 
 */
public final class StopRecordingCommand extends BaseCommand {
	
	public StopRecordingCommand(MapMyTracks controller, TrackManager model, MainDisplay view) {
		super(controller, model, view);
	}

	public final Object[] execute() {
		// The screen is marked stopped before refresh so the refresh shows the stopped state.
		this.view.getMessageScreen().setActive(true);
		this.view.getMessageScreen().showMainMenu();
		return null;
	}
	
}
