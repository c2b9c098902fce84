package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/*
 * Asks the user to confirm leaving the event
 * 
 */
public final class ConfirmLeaveCommand extends BaseCommand {
	public ConfirmLeaveCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	/**
	 * Type 4 marks this question so its answer can be routed.
	 */
	public final synchronized Object[] execute() {
		view.showQuestion(4,"Leave event?");
		return null;
	}
}
