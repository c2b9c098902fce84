package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class DismissCommand extends BaseCommand {
	public DismissCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Hides the message box, then returns to the settings menu.
	 */
	public final Object[] execute()	{
		view.hideMessage();
		view.showSettingsMenu();
		return null;
	}
}
