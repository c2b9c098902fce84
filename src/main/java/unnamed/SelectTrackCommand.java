package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class SelectTrackCommand extends BaseCommand {

	public SelectTrackCommand(MapMyTracks controller, TrackManager model, MainDisplay view) {
		super(controller, model, view);
	}

	public final Object[] execute() {
		// Assumes the current screen is the units screen; any other screen throws a
		// ClassCastException.
		UnitsSettingsScreen kmPrompt = (UnitsSettingsScreen)this.view.getCurrentScreen();

        int selectedIndex = kmPrompt.getUnit();

        // Set it
        this.model.setUnit(selectedIndex);

        // Return to the previous screen
        this.view.showLocation();

		return null;

	}

}
