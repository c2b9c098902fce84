/*
 * Maps each pressed LCDUI command to an action by comparing it, by identity, with the Command that
 * each of the model's command objects holds, in a fixed if-else chain where the first match wins
 * and an unmatched command does nothing. Values that an action needs are read from the view at the
 * moment of the press and passed as an Object array. These come from the login fields, the
 * registration fields, the focused control and the GPS settings page. The view itself is fetched
 * from the model on every call rather than held.
 */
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
		// The hide command belongs to the view, not the model, and its action is given FALSE as
		// its one argument.
		if (c == view.hideCommand) {
			model.getHelpCommand().execute(new Object[] { Boolean.FALSE });
		} else if (c == model.getYesCommand().getCommand()) {
			model.getYesCommand().handleEvent();
		} else if (c == model.getNoCommand().getCommand()) {
			model.getNoCommand().execute();
		} else if (c == model.getExitCommand().getCommand()) {
			model.getExitCommand().execute();
		} else if (c == model.getHomeCommand().getCommand()) {
			model.getHomeCommand().execute();
		} else if (c == model.getStartTrackingCommand().getCommand()) {
			model.getStartTrackingCommand().createActivity();
		} else if (c == model.getOpenButtonCommand().getCommand()) {
			// The open-button action receives whichever control has focus on the current screen,
			// so it acts on the item the user has highlighted.
			model.getOpenButtonCommand().handleCommand(new Object[] { view.getCurrentScreen().getFocus() });
		} else if (c == model.getStopTrackingCommand().getCommand()) {
			model.getStopTrackingCommand().execute();
		} else if (c == model.getShowMapCommand().getCommand()) {
			model.getShowMapCommand().execute();
		} else if (c == model.getHideMapCommand().getCommand()) {
			model.getHideMapCommand().execute();
		} else if (c == model.getSharingSettingsCommand().getCommand()) {
			model.getSharingSettingsCommand().execute();
		} else if (c == model.getAcceptCommand().getCommand()) {
			model.getAcceptCommand().execute();
		} else if (c == model.getRejectCommand().getCommand()) {
			model.getRejectCommand().execute();
		} else if (c == model.getSetupCommand().getCommand()) {
			model.getSetupCommand().execute();
		} else if (c == model.getStopSearchCommand().getCommand()) {
			model.getStopSearchCommand().execute();
		} else if (c == model.getGpsBackCommand().getCommand()) {
			model.getGpsBackCommand().execute();
		} else if (c == model.getSelectCommand().getCommand()) {
			model.getSelectCommand().execute();
		} else if (c == model.getCancelCommand().getCommand()) {
			model.getCancelCommand().execute();
		} else if (c == model.getKeyboardCancelCommand().getCommand()) {
			model.getKeyboardCancelCommand().execute();
		} else if (c == model.getKeyboardApplyCommand().getCommand()) {
			model.getKeyboardApplyCommand().execute();
		} else if (c == model.getLoginSubmitCommand().getCommand()) {
			// Login passes the name and password exactly as typed in the login screen's fields,
			// name at index 0 and password at index 1.
			model.getLoginSubmitCommand().submit(new Object[] { view.getLoginScreen().nameField.getText(), view.getLoginScreen().passwordField.getText() });
		} else if (c == model.getUnitsSubmitCommand().getCommand()) {
			model.getUnitsSubmitCommand().execute();
		} else if (c == model.getActivitySubmitCommand().getCommand()) {
			model.getActivitySubmitCommand().execute();
		} else if (c == model.getBackupSubmitCommand().getCommand()) {
			model.getBackupSubmitCommand().execute();
		} else if (c == model.getMapSubmitCommand().getCommand()) {
			model.getMapSubmitCommand().execute();
		} else if (c == model.getSharingSubmitCommand().getCommand()) {
			model.getSharingSubmitCommand().execute();
		} else if (c == model.getLiveSubmitCommand().getCommand()) {
			model.getLiveSubmitCommand().execute();
		} else if (c == model.getStatusSubmitCommand().getCommand()) {
			model.getStatusSubmitCommand().execute();
		} else if (c == model.getGpsSubmitCommand().getCommand()) {
			// The GPS submit action gets an array built from the settings screen's current page;
			// gpsChoice shows its layout.
			model.getGpsSubmitCommand().execute(gpsChoice(view.getGpsSettingsScreen()));
		} else if (c == model.getRegisterCommand().getCommand()) {
			// Registration reads its fields from the form the view holds and sends them as name,
			// password and e-mail, in that order.
			ActivityScreen form = view.getRegistrationScreen();
			model.getRegisterCommand().execute(new Object[] { form.nameField.getText(), form.passwordField.getText(), form.emailField.getText() });
		} else if (c == model.getLoginBackCommand().getCommand()) {
			model.getLoginBackCommand().execute();
		} else if (c == model.getTrackBackCommand().getCommand()) {
			// From this handler the track back action is always told FALSE.
			model.getTrackBackCommand().execute(new Object[] { Boolean.FALSE });
		} else if (c == model.getSettingsBackCommand().getCommand()) {
			model.getSettingsBackCommand().execute();
		} else if (c == model.getAboutBackCommand().getCommand()) {
			model.getAboutBackCommand().execute();
		} else if (c == model.getEventBackCommand().getCommand()) {
			model.getEventBackCommand().execute();
		} else if (c == model.getSplitsCommand().getCommand()) {
			model.getSplitsCommand().execute();
		} else if (c == model.getSplitsBackCommand().getCommand()) {
			model.getSplitsBackCommand().execute();
		} else if (c == model.getOpenCommand().getCommand()) {
			model.getOpenCommand().execute();
		} else if (c == model.getDeleteCommand().getCommand()) {
			// Delete, sync and share are started with null here; ShareOnTwitterCommand treats null
			// as a request to ask for confirmation first, and the stored activity only arrives in
			// a later call.
			model.getDeleteCommand().askOrDelete(null);
		} else if (c == model.getSyncCommand().getCommand()) {
			model.getSyncCommand().startSync(null);
		} else if (c == model.getShareCommand().getCommand()) {
			model.getShareCommand().execute(null);
		} else if (c == model.getRetrieveStatsCommand().getCommand()) {
			model.getRetrieveStatsCommand().fetchStatistics();
		} else if (c == model.getDialogOkCommand().getCommand()) {
			model.getDialogOkCommand().execute();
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
		// Page 1 gives the Bluetooth choice and page 3 the serial one; any other page, page 2
		// included, falls to the internal GPS, so page 0 yields {2}.
		switch (screen.currentPage) {
		case 1:
			return new Object[] { new Integer(1), screen.getSelectedName(), screen.getSelectedDevice() };
		case 3:
			// Port index and baud rate are boxed as Integers because the array holds Objects,
			// giving {3, port index, baud rate}.
			return new Object[] { new Integer(3), new Integer(screen.getSelectedPortIndex()), new Integer(screen.getSelectedBaudRate()) };
		default:
			return new Object[] { new Integer(2) };
		}
	}
}
