package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

// This command stores the map setting chosen on the current settings screen.
public final class SettingsUpdater extends BaseCommand {
	
	public SettingsUpdater(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	public Object[] execute() {
		// The current screen must be a MapSettingsScreen, or the cast throws.
		boolean showOnMap = ((MapSettingsScreen)view.getCurrentScreen()).isMapEnabled();
		model.setDefaultShowOnMap(showOnMap);
		view.showSettingsMenu();
		return null;
	}
	
}
