package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class SelectCommand extends BaseCommand {
	public SelectCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * Checks the focused item of the GPS settings screen, as FIRE on it does; its listeners then
	 * offer the commands for the new choice.
	 */
	public final Object[] execute() {
		Control focus = view.getGpsSettingsScreen().getFocus();
		// An item that is already checked is left alone, so a second Select does not uncheck it.
		if (focus instanceof IconTextItem && !((IconTextItem) focus).isActive()) {
			((IconTextItem) focus).toggle();
			view.repaint();
		}
		return null;
	}
}
