package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class DismissCommand extends BaseCommand {
	public DismissCommand(MapMyTracks tracks, TrackManager model, MainDisplay display) {
		super(tracks, model, display);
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
