package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class CancelCommand extends BaseCommand {
	public CancelCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * Leaves the Bluetooth connecting view for the main view of the GPS settings.
	 */
	public final Object[] execute() {
		// The settings screen is made active before its main menu is shown.
		view.getGpsSettingsScreen().setActive(true);
		view.getGpsSettingsScreen().showMainMenu();
		return null;
	}
}
