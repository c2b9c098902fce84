/*
 * Rebuilds the soft-key commands for the selected activity. If the list is being dragged, or no
 * activity is selected, nothing changes. Back and delete are always added. When the record has a
 * gpx value, retrieve-stats is also added if its duration is empty; otherwise share and sync are
 * added.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

// This command shows the menu commands that fit the selected activity.
public final class ActivityMenuUpdater extends BaseCommand {
	
	public ActivityMenuUpdater(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	public Object[] execute() {
		ActivityListCanvas activityList = model.getController().getActivityListScreen();
		if (activityList.dragging)
			return null;
		SettingsStore record = view.getActivityListScreen().getSelectedActivity();
		if (record != null) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getTrackBackCommand().getCommand());
			model.getController().addCommand(model.getDeleteCommand().getCommand());
			if (!record.read("gpx").equals("")) {
				if (record.read("duration").equals("")) {
					model.getController().addCommand(model.getRetrieveStatsCommand().getCommand());
				} else {
					model.getController().addCommand(model.getShareCommand().getCommand());
					model.getController().addCommand(model.getSyncCommand().getCommand());
				}
			}
			// This runs only after the command set has been rebuilt for a selected record.
			model.getController().getActivityListScreen().beginDrag();
		}
		return null;
	}
	
}
