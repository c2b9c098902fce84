/*
 * Reads the model's default sharing interval and opens the sharing settings view with it; execute
 * gives no result.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command to display the map screen.
 *
 */
public final class LoadMapCommand extends BaseCommand {

	public LoadMapCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {

		int sharingInterval = model.getDefaultSharingInterval();

		view.showSharingSettings(sharingInterval);

		return null;

	}

}
