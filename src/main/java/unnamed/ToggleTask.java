package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

// This command toggles the root menu.
public final class ToggleTask extends BaseCommand {
	
	private boolean toggled = false;
	private Screen savedScreen;
	
	public ToggleTask(MapMyTracks app, TrackManager model, MainDisplay view) {
		super(app, model, view);
	}
	
	public Object[] execute(Object[] args) {
		if (!toggled) {
			this.savedScreen = view.getCurrentScreen();
			boolean hasSlideEffect = ((Boolean)args[0]).booleanValue();
			// Show the root menu.
			view.showRootMenu(hasSlideEffect);
			// Set the current state of this command.
			toggled = true;
		} else {
			view.showScreen(savedScreen);
			view.restoreCommands();
			// Set the current state of this command.
			toggled = false;
		}
		return null;
	}
	
}
