package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command back to the main view of the GPS settings.
 * 
 */
public final class StopRecordingCommand extends BaseCommand {
	
	public StopRecordingCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {
		// The screen is made active before its main view is shown again.
		this.view.getGpsSettingsScreen().setActive(true);
		this.view.getGpsSettingsScreen().showMainMenu();
		return null;
	}
	
}
