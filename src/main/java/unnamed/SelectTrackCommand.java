/*
 * Saves the unit chosen on the current screen to the model and returns to the settings menu; any
 * other current screen type makes the cast fail.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class SelectTrackCommand extends BaseCommand {

	public SelectTrackCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {
		UnitsSettingsScreen unitsScreen = (UnitsSettingsScreen)this.view.getCurrentScreen();

        int unit = unitsScreen.getUnit();

        // Set it
        this.model.setUnit(unit);

        // Return to the previous screen
        this.view.showSettingsMenu();

		return null;

	}

}
