/*
 * Ends the MIDlet: destroyApp(false) runs its cleanup first, because after notifyDestroyed the
 * platform does not call destroyApp.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ExitCommand extends BaseCommand {
	public ExitCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
		return null;
	}
}
