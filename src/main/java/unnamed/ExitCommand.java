package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ExitCommand extends BaseCommand {
	public ExitCommand(MapMyTracks tracks, TrackManager model,
			MainDisplay view) {
		super(tracks, model, view);
	}

	/**
	 * Runs destroyApp before notifyDestroyed so cleanup happens before the MIDlet ends.
	 */
	public final Object[] execute() {
		tracks.destroyApp(false);
		tracks.notifyDestroyed();
		return null;
	}
}
