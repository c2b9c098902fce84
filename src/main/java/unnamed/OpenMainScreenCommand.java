package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class OpenMainScreenCommand extends BaseCommand 
{

	public OpenMainScreenCommand(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	
	/**
	 * Hides the map of the tracking screen and replaces the controller's commands with only the
	 * show-map and alert commands, in that order.
	 */
	public final Object[] execute()
	{
		model.getController().getTrackingScreen().setMapVisible(false);
		model.getController().removeCommands();
		model.getController().addCommand(model.getShowMapCommand().getCommand());
		model.getController().addCommand(model.getStopTrackingCommand().getCommand());
		return null;
	}

}
