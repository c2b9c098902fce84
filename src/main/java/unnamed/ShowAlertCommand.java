/*
 * Shows question 1 with text resource 39 on the display and returns null without touching the
 * model.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ShowAlertCommand extends BaseCommand {
	public ShowAlertCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute() {
		view.showQuestion(1, TextResources.getText(39));
		return null;
	}
}
