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
		if (item == model.getController().getMessageScreen().bluetoothOption && action == 3 && model.getController().getMessageScreen().bluetoothOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(1) };
			model.getMenuCommandHandler().execute(commandArgs);
		}
		if (item == model.getController().getMessageScreen().internalOption && action == 3 && model.getController().getMessageScreen().internalOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(2) };
			model.getMenuCommandHandler().execute(commandArgs);
		}
		if (item == model.getController().getMessageScreen().manualOption && action == 3 && model.getController().getMessageScreen().manualOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(3) };
			model.getMenuCommandHandler().execute(commandArgs);
		}
		if ((item == model.getController().getMessageScreen().bluetoothOption || item == model.getController().getMessageScreen().manualOption) && action == 1) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)item).isActive())
				model.getController().addCommand(model.getSelectCommand().getCommand());
			else
				model.getController().addCommand(model.getSetupCommand().getCommand());
		}
		if (item == model.getController().getMessageScreen().internalOption && action == 1) {
			model.getController().removeCommands();
			model.getController().addCommand(model.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)item).isActive())
				model.getController().addCommand(model.getSelectCommand().getCommand());
			else
				model.getController().addCommand(model.getGpsSubmitCommand().getCommand());
		}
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
		if (model.getController().getMessageScreen().getDeviceSelection() == null)
			return false;
		for (int index = 0; index < model.getController().getMessageScreen().getDeviceSelection().getItemCount(); index++) {
			if (model.getController().getMessageScreen().getDeviceSelection().getItem(index) == item)
				return true;
		}
		return false;
	}
	
	// Returns true if the item is in the focus list or the secondary list.
	private boolean isSerialItem(IconTextItem item) {
		if (model.getController().getMessageScreen().getPortSelection() == null)
			return false;
		for (int index = 0; index < model.getController().getMessageScreen().getPortSelection().getItemCount(); index++) {
			if (model.getController().getMessageScreen().getPortSelection().getItem(index) == item)
				return true;
		}
		for (int index = 0; index < model.getController().getMessageScreen().getBaudSelection().getItemCount(); index++) {
			if (model.getController().getMessageScreen().getBaudSelection().getItem(index) == item)
				return true;
		}
		return false;
	}
	
}
