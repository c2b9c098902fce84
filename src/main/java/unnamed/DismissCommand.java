package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class DismissCommand extends BaseCommand {
	public DismissCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Hides the message box, then returns to the location screen.
	 */
	public final Object[] execute()	{
		view.hideMessage();
		view.showLocation();
		return null;
	}
}
