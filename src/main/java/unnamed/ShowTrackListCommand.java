package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ShowTrackListCommand extends BaseCommand
{

	public ShowTrackListCommand(MapMyTracks mapMyTracks,
			TrackManager model, MainDisplay view) {
		super(mapMyTracks, model, view);
	}

	/**
	 * Shows the license screen instead of a track list, and always returns null.
	 */
	public final Object[] openTrackList() {
		view.showLicense();
		return null;
	}
	
}
