package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class RefreshScreenCommand extends BaseCommand {
	public RefreshScreenCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Puts the keyboard screen's text box back as it was and then goes back to the screen that leads to the one on display.
	 * Each check reads the displayed screen again, so an earlier branch can change what a later
	 * one sees.
	 */
	public final Object[] execute() {
		model.getController().getKeyboardScreen().restoreState();
		if (model.getController().getPreviousScreen() instanceof RegisterScreen) {
			model.getController().returnToLogin();
		}
		if (model.getController().getPreviousScreen() instanceof TrackingScreen) {
			model.getController().returnToRecord();
		}
		if (model.getController().getPreviousScreen() instanceof JoinEventScreen) {
			model.getController().showJoinEvent(true);
		}
		if (model.getController().getPreviousScreen() instanceof ActivityScreen) {
			model.getController().returnToRegistration();
		}
		return null;
	}
}
