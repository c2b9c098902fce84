package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

// This command handles a request to refresh the screen.
public final class ScreenRefresher extends BaseCommand {
	
	public ScreenRefresher(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	public Object[] execute() {
    	// Put the keyboard screen's text box back in its place.
    	model.getController().getKeyboardScreen().restorePosition();
    	// Return to the screen that was shown before.
    	if (model.getController().getPreviousScreen() instanceof RegisterScreen)
    		model.getController().returnToLogin();
    	if (model.getController().getPreviousScreen() instanceof TrackingScreen)
    		model.getController().returnToRecord();
    	if (model.getController().getPreviousScreen() instanceof JoinEventScreen)
			model.getController().showJoinEvent(true);
    	if (model.getController().getPreviousScreen() instanceof ActivityScreen)
			model.getController().returnToRegistration();
		return null;
	}

}
