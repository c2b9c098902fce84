/*
 * Reacts to item events on the GPS settings screen. When the bluetooth, internal or manual option
 * is made active with action 3, it runs the menu command handler with 1, 2 or 3. For action 1 on
 * those options, or on items in the device, port or baud lists, it replaces the soft keys with
 * settings-back plus one more command. That command is select while the item is inactive, and
 * otherwise setup or GPS submit. Each check runs in turn, so one event can trigger more than one
 * block.
 */
package unnamed;

// Listens for user selections in the item list.
public final class MenuSelectionListener implements SelectionListener {
	
	// The application.
	private TrackManager model;
	
	// Creates a new instance of the selection listener.
	public MenuSelectionListener(ListenerRegistry registry, TrackManager model) {
		this.model = model;
	}
	
	// Handles selection events from the items.
	public void onItemSelected(Control item, int action) {
		// Action 3 with the option now active runs the handler with 1 for bluetooth. The two
		// checks below use 2 for internal and 3 for manual.
		if (item == model.getController().getGpsSettingsScreen().bluetoothOption && action == 3 && model.getController().getGpsSettingsScreen().bluetoothOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(1) };
			model.getMenuCommandHandler().execute(commandArgs);
		}
		if (item == model.getController().getGpsSettingsScreen().internalOption && action == 3 && model.getController().getGpsSettingsScreen().internalOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(2) };
			model.getMenuCommandHandler().execute(commandArgs);
		}
		if (item == model.getController().getGpsSettingsScreen().manualOption && action == 3 && model.getController().getGpsSettingsScreen().manualOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(3) };
			model.getMenuCommandHandler().execute(commandArgs);
		}
		// An inactive option offers select. An active bluetooth or manual option offers setup
		// instead.
		if ((item == model.getController().getGpsSettingsScreen().bluetoothOption || item == model.getController().getGpsSettingsScreen().manualOption) && action == 1) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)item).isActive())
				model.getController().addCommand(model.getSelectCommand().getCommand());
			else
				model.getController().addCommand(model.getSetupCommand().getCommand());
		}
		// An active internal option goes straight to GPS submit, because it has no setup step.
		if (item == model.getController().getGpsSettingsScreen().internalOption && action == 1) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)item).isActive())
				model.getController().addCommand(model.getSelectCommand().getCommand());
			else
				model.getController().addCommand(model.getGpsSubmitCommand().getCommand());
		}
		// Every item that reaches this line is cast to IconTextItem, so callers must pass only
		// IconTextItem controls. For list items, action 3 always offers GPS submit.
		if ((isDeviceItem((IconTextItem)item) || isSerialItem((IconTextItem)item)) && action == 3) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getSettingsBackCommand().getCommand());
			model.getController().addCommand(model.getGpsSubmitCommand().getCommand());
		}
		if ((isDeviceItem((IconTextItem)item) || isSerialItem((IconTextItem)item)) && action == 1) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)item).isActive())
				model.getController().addCommand(model.getSelectCommand().getCommand());
			else
				model.getController().addCommand(model.getGpsSubmitCommand().getCommand());
		}
	}
	
	// Returns true if the item is in the selected list.
	private boolean isDeviceItem(IconTextItem item) {
		// A device list that does not exist yet means no item can belong to it.
		if (model.getController().getGpsSettingsScreen().getDeviceSelection() == null)
			return false;
		for (int index = 0; index < model.getController().getGpsSettingsScreen().getDeviceSelection().getItemCount(); index++) {
			if (model.getController().getGpsSettingsScreen().getDeviceSelection().getItem(index) == item)
				return true;
		}
		return false;
	}
	
	// Returns true if the item is in the focus list or the secondary list.
	private boolean isSerialItem(IconTextItem item) {
		// The baud list is searched only when the port list exists. An item in either list counts
		// as a serial item.
		if (model.getController().getGpsSettingsScreen().getPortSelection() == null)
			return false;
		for (int index = 0; index < model.getController().getGpsSettingsScreen().getPortSelection().getItemCount(); index++) {
			if (model.getController().getGpsSettingsScreen().getPortSelection().getItem(index) == item)
				return true;
		}
		for (int index = 0; index < model.getController().getGpsSettingsScreen().getBaudSelection().getItemCount(); index++) {
			if (model.getController().getGpsSettingsScreen().getBaudSelection().getItem(index) == item)
				return true;
		}
		return false;
	}
	
}
