package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class RefreshScreenCommand extends BaseCommand {
	public RefreshScreenCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Clears the list picker and then goes back to the screen that leads to the one on display.
	 * Each check reads the displayed screen again, so an earlier branch can change what a later
	 * one sees.
	 */
	public final Object[] execute() {
		model.getController().getListPicker().restoreState();
		if (model.getController().getPreviousScreen() instanceof RegisterScreen) {
			model.getController().returnToLogin();
		}
		if (model.getController().getPreviousScreen() instanceof TrackingScreen) {
			model.getController().returnToRecord();
		}
		if (model.getController().getPreviousScreen() instanceof JoinEventScreen) {
			model.getController().showSummary(true);
		}
		if (model.getController().getPreviousScreen() instanceof ActivityScreen) {
			model.getController().returnToStatistics();
		}
		return null;
	}
}
