package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The one command listener of the app: finds which of the model's commands was pressed and runs
 * its action with what the current screen holds.
 */
public final class CommandHandler implements CommandListener {
	private TrackManager model;

	public CommandHandler(ListenerRegistry registry, TrackManager model) {
		this.model = model;
	}

	public final void commandAction(Command c, Displayable d) {
		MainDisplay view = model.getController();
		if (c == view.hideCommand) {
			model.getMenuScreen().execute(new Object[] { Boolean.FALSE });
		} else if (c == model.getTrackWriter().getCommand()) {
			model.getTrackWriter().handleEvent();
		} else if (c == model.getTrackRecorder().getCommand()) {
			model.getTrackRecorder().execute();
		} else if (c == model.getRouteScreen().getCommand()) {
			model.getRouteScreen().execute();
		} else if (c == model.getGpsScreen().getCommand()) {
			model.getGpsScreen().execute();
		} else if (c == model.getListScreen().getCommand()) {
			model.getListScreen().createActivity();
		} else if (c == model.getSplitScreen().getCommand()) {
			model.getSplitScreen().handleCommand(new Object[] { view.getCurrentScreen().getFocus() });
		} else if (c == model.getAlertScreen().getCommand()) {
			model.getAlertScreen().execute();
		} else if (c == model.getShowMapCommand().getCommand()) {
			model.getShowMapCommand().execute();
		} else if (c == model.getHideMapCommand().getCommand()) {
			model.getHideMapCommand().openMainScreen();
		} else if (c == model.getSharingScreen().getCommand()) {
			model.getSharingScreen().execute();
		} else if (c == model.getAcceptCommand().getCommand()) {
			model.getAcceptCommand().execute();
		} else if (c == model.getRejectCommand().getCommand()) {
			model.getRejectCommand().execute();
		} else if (c == model.getRegisterScreen().getCommand()) {
			model.getRegisterScreen().toggleTracking();
		} else if (c == model.getStopCommand().getCommand()) {
			model.getStopCommand().execute();
		} else if (c == model.getSelectScreen().getCommand()) {
			model.getSelectScreen().execute();
		} else if (c == model.getSelectCommand().getCommand()) {
			model.getSelectCommand().execute();
		} else if (c == model.getCancelCommand().getCommand()) {
			model.getCancelCommand().execute();
		} else if (c == model.getCancelCommandAlt().getCommand()) {
			model.getCancelCommandAlt().execute();
		} else if (c == model.getApplyCommand().getCommand()) {
			model.getApplyCommand().execute();
		} else if (c == model.getHelpScreen().getCommand()) {
			model.getHelpScreen().submit(new Object[] { view.getLoginScreen().nameField.getText(), view.getLoginScreen().passwordField.getText() });
		} else if (c == model.getSettingsScreen().getCommand()) {
			model.getSettingsScreen().execute();
		} else if (c == model.getExportScreen().getCommand()) {
			model.getExportScreen().confirmName();
		} else if (c == model.getRouteListScreen().getCommand()) {
			model.getRouteListScreen().execute();
		} else if (c == model.getImportScreen().getCommand()) {
			model.getImportScreen().execute();
		} else if (c == model.getFilterScreen().getCommand()) {
			model.getFilterScreen().handleEvent();
		} else if (c == model.getGraphScreen().getCommand()) {
			model.getGraphScreen().execute();
		} else if (c == model.getSearchScreen().getCommand()) {
			model.getSearchScreen().execute();
		} else if (c == model.getRemoveCommand().getCommand()) {
			model.getRemoveCommand().execute(gpsChoice(view.getMessageScreen()));
		} else if (c == model.getRegisterCommand().getCommand()) {
			ActivityScreen form = view.getStatisticsScreen();
			model.getRegisterCommand().execute(new Object[] { form.nameField.getText(), form.passwordField.getText(), form.emailField.getText() });
		} else if (c == model.getBackCommand().getCommand()) {
			model.getBackCommand().execute();
		} else if (c == model.getBackScreenFinal().getCommand()) {
			model.getBackScreenFinal().execute(new Object[] { Boolean.FALSE });
		} else if (c == model.getBackScreen().getCommand()) {
			model.getBackScreen().execute();
		} else if (c == model.getBackScreenAlt().getCommand()) {
			model.getBackScreenAlt().handleEvent();
		} else if (c == model.getBackCommandAlt().getCommand()) {
			model.getBackCommandAlt().enableGps();
		} else if (c == model.getSplitsCommand().getCommand()) {
			model.getSplitsCommand().openTrackList();
		} else if (c == model.getBackCommandThird().getCommand()) {
			model.getBackCommandThird().execute();
		} else if (c == model.getOpenCommand().getCommand()) {
			model.getOpenCommand().execute();
		} else if (c == model.getDeleteCommand().getCommand()) {
			model.getDeleteCommand().askOrDelete(null);
		} else if (c == model.getSyncCommand().getCommand()) {
			model.getSyncCommand().startSync(null);
		} else if (c == model.getShareCommand().getCommand()) {
			model.getShareCommand().execute(null);
		} else if (c == model.getRetrieveStatsCommand().getCommand()) {
			model.getRetrieveStatsCommand().fetchStatistics();
		} else if (c == model.getOkCommandAlt().getCommand()) {
			model.getOkCommandAlt().execute();
		} else if (c == model.getOkCommand().getCommand()) {
			model.getOkCommand().execute();
		} else if (c == model.getJoinCommand().getCommand()) {
			model.getJoinCommand().startEvent();
		} else if (c == model.getLeaveEventCommand().getCommand()) {
			model.getLeaveEventCommand().execute();
		}
	}

	/**
	 * The GPS choice of the settings screen's current view: 1 with the chosen Bluetooth device,
	 * 2 the internal GPS, or 3 with the serial port and baud rate.
	 */
	private static Object[] gpsChoice(SettingsScreen2 screen) {
		switch (screen.activeState) {
		case 1:
			return new Object[] { new Integer(1), screen.getSelectedName(), screen.getSelectedDevice() };
		case 3:
			return new Object[] { new Integer(3), new Integer(screen.getSelectedPortIndex()), new Integer(screen.getSelectedBaudRate()) };
		default:
			return new Object[] { new Integer(2) };
		}
	}
}
