/*
 * Recomputes the statistics of the activity selected in the list on a background thread. It then
 * hides the progress message, confirms with an alert and rebuilds the list's commands. An empty
 * duration after recalculation offers retrieving the statistics again; otherwise share and sync
 * are offered.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.AlertType;

public final class StatisticsLoader extends BaseCommand implements Runnable {

	private Thread worker;
	
	public StatisticsLoader(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}
	
	/**
	 * Returns at once; the result reaches the user only through the alert and commands set by run.
	 */
	public final Object[] fetchStatistics() {
		this.worker = new Thread(this);
		this.worker.start();
		return null;
	}
	
	public final void run() {
		SettingsStore record = this.view.getActivityListScreen().getSelectedActivity();
		this.model.recalculateStats(record);
		this.view.hideMessage();
		this.view.showAlert("Statistics retrieved", "Activity Statistics retrieved", this.model.getDialogOkCommand().getCommand(), AlertType.CONFIRMATION);
		this.view.getActivityListScreen().showSelected();
		this.model.getController().removeCommands();
		this.model.getController().addCommand(this.model.getTrackBackCommand().getCommand());
		this.model.getController().addCommand(this.model.getDeleteCommand().getCommand());
		if (record.read("duration").equals("")) {
			this.model.getController().addCommand(this.model.getRetrieveStatsCommand().getCommand());
		} else {
			this.model.getController().addCommand(this.model.getShareCommand().getCommand());
			this.model.getController().addCommand(this.model.getSyncCommand().getCommand());
		}
	}
}
