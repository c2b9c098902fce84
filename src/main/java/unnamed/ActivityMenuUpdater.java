package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

// This command shows the menu commands that fit the selected activity.
public final class ActivityMenuUpdater extends BaseCommand {
	
	public ActivityMenuUpdater(MapMyTracks app, TrackManager model, MainDisplay view) {
		super(app, model, view);
	}
	
	public Object[] execute() {
		ActivityListCanvas screen = model.getController().getRouteMapScreen();
		if (screen.dragging)
			return null;
		SettingsStore activity = view.getRouteMapScreen().getSelectedActivity();
		if (activity != null) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getTrackBackCommand().getCommand());
			model.getController().addCommand(model.getDeleteCommand().getCommand());
			if (!activity.read("gpx").equals("")) {
				if (activity.read("duration").equals("")) {
					model.getController().addCommand(model.getRetrieveStatsCommand().getCommand());
				} else {
					model.getController().addCommand(model.getShareCommand().getCommand());
					model.getController().addCommand(model.getSyncCommand().getCommand());
				}
			}
			model.getController().getRouteMapScreen().beginDrag();
		}
		return null;
	}
	
}
