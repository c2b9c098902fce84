package unnamed;

// Listens for user selections in the item list.
public final class MenuSelectionListener implements SelectionListener {
	
	// The application.
	private TrackManager appState;
	
	// Creates a new instance of the selection listener.
	public MenuSelectionListener(ListenerRegistry producer, TrackManager appState) {
		this.appState = appState;
	}
	
	// Handles selection events from the items.
	public void onItemSelected(Control items, int selected) {
		if (items == appState.getController().getMessageScreen().bluetoothOption && selected == 3 && appState.getController().getMessageScreen().bluetoothOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(1) };
			appState.getMenuCommandHandler().execute(commandArgs);
		}
		if (items == appState.getController().getMessageScreen().internalOption && selected == 3 && appState.getController().getMessageScreen().internalOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(2) };
			appState.getMenuCommandHandler().execute(commandArgs);
		}
		if (items == appState.getController().getMessageScreen().manualOption && selected == 3 && appState.getController().getMessageScreen().manualOption.isActive()) {
			Object[] commandArgs = new Object[] { new Integer(3) };
			appState.getMenuCommandHandler().execute(commandArgs);
		}
		if ((items == appState.getController().getMessageScreen().bluetoothOption || items == appState.getController().getMessageScreen().manualOption) && selected == 1) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)items).isActive())
				appState.getController().addCommand(appState.getSelectCommand().getCommand());
			else
				appState.getController().addCommand(appState.getSetupCommand().getCommand());
		}
		if (items == appState.getController().getMessageScreen().internalOption && selected == 1) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)items).isActive())
				appState.getController().addCommand(appState.getSelectCommand().getCommand());
			else
				appState.getController().addCommand(appState.getGpsSubmitCommand().getCommand());
		}
		if ((isInSelectedList((IconTextItem)items) || isInFocusList((IconTextItem)items)) && selected == 3) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getSettingsBackCommand().getCommand());
			appState.getController().addCommand(appState.getGpsSubmitCommand().getCommand());
		}
		if ((isInSelectedList((IconTextItem)items) || isInFocusList((IconTextItem)items)) && selected == 1) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getSettingsBackCommand().getCommand());
			if (!((IconTextItem)items).isActive())
				appState.getController().addCommand(appState.getSelectCommand().getCommand());
			else
				appState.getController().addCommand(appState.getGpsSubmitCommand().getCommand());
		}
	}
	
	// Returns true if the item is in the selected list.
	private boolean isInSelectedList(IconTextItem items) {
		if (appState.getController().getMessageScreen().getDeviceSelection() == null)
			return false;
		for (int index = 0; index < appState.getController().getMessageScreen().getDeviceSelection().getItemCount(); index++) {
			if (appState.getController().getMessageScreen().getDeviceSelection().getItem(index) == items)
				return true;
		}
		return false;
	}
	
	// Returns true if the item is in the focus list or the secondary list.
	private boolean isInFocusList(IconTextItem items) {
		if (appState.getController().getMessageScreen().getPortSelection() == null)
			return false;
		for (int index = 0; index < appState.getController().getMessageScreen().getPortSelection().getItemCount(); index++) {
			if (appState.getController().getMessageScreen().getPortSelection().getItem(index) == items)
				return true;
		}
		for (int index = 0; index < appState.getController().getMessageScreen().getBaudSelection().getItemCount(); index++) {
			if (appState.getController().getMessageScreen().getBaudSelection().getItem(index) == items)
				return true;
		}
		return false;
	}
	
}
