package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

// This command toggles the help form.
public final class ToggleTask extends BaseCommand {
	
	private boolean showing = false;
	private Screen savedScreen;
	
	public ToggleTask(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	public Object[] execute(Object[] args) {
		// Calls alternate between show and hide. args is read only on the show call, and it must
		// hold a Boolean.
		if (!showing) {
			this.savedScreen = view.getCurrentScreen();
			boolean allSections = ((Boolean)args[0]).booleanValue();
			// Show the help form.
			view.showHelpForm(allSections);
			// Set the current state of this command.
			showing = true;
		} else {
			// Hiding brings back the screen saved when the form was shown, along with its
			// commands.
			view.showScreen(savedScreen);
			view.restoreCommands();
			// Set the current state of this command.
			showing = false;
		}
		return null;
	}
	
}
