package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ShowTrackListCommand extends BaseCommand
{

	public ShowTrackListCommand(MapMyTracks midlet,
			TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Shows the splits of the current activity, and always returns null.
	 */
	public final Object[] execute() {
		view.showSplits();
		return null;
	}
	
}
