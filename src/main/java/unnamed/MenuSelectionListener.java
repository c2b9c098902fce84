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
		if (items == appState.getController().getMessageScreen().firstItem && selected == 3 && appState.getController().getMessageScreen().firstItem.isChecked()) {
			Object[] commandArgs = new Object[] { new Integer(1) };
			appState.getLoginScreen().execute(commandArgs);
		}
		if (items == appState.getController().getMessageScreen().secondItem && selected == 3 && appState.getController().getMessageScreen().secondItem.isChecked()) {
			Object[] commandArgs = new Object[] { new Integer(2) };
			appState.getLoginScreen().execute(commandArgs);
		}
		if (items == appState.getController().getMessageScreen().thirdItem && selected == 3 && appState.getController().getMessageScreen().thirdItem.isChecked()) {
			Object[] commandArgs = new Object[] { new Integer(3) };
			appState.getLoginScreen().execute(commandArgs);
		}
		if ((items == appState.getController().getMessageScreen().firstItem || items == appState.getController().getMessageScreen().thirdItem) && selected == 1) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getBackScreen().getCommand());
			if (!((IconTextItem)items).isChecked())
				appState.getController().addCommand(appState.getSelectCommand().getCommand());
			else
				appState.getController().addCommand(appState.getRegisterScreen().getCommand());
		}
		if (items == appState.getController().getMessageScreen().secondItem && selected == 1) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getBackScreen().getCommand());
			if (!((IconTextItem)items).isChecked())
				appState.getController().addCommand(appState.getSelectCommand().getCommand());
			else
				appState.getController().addCommand(appState.getRemoveCommand().getCommand());
		}
		if ((isInSelectedList((IconTextItem)items) || isInFocusList((IconTextItem)items)) && selected == 3) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getBackScreen().getCommand());
			appState.getController().addCommand(appState.getRemoveCommand().getCommand());
		}
		if ((isInSelectedList((IconTextItem)items) || isInFocusList((IconTextItem)items)) && selected == 1) {
			appState.getController().removeCommands();
			appState.getController().addCommand(appState.getBackScreen().getCommand());
			if (!((IconTextItem)items).isChecked())
				appState.getController().addCommand(appState.getSelectCommand().getCommand());
			else
				appState.getController().addCommand(appState.getRemoveCommand().getCommand());
		}
	}
	
	// Returns true if the item is in the selected list.
	private boolean isInSelectedList(IconTextItem items) {
		if (appState.getController().getMessageScreen().getSelectedList() == null)
			return false;
		for (int index = 0; index < appState.getController().getMessageScreen().getSelectedList().size(); index++) {
			if (appState.getController().getMessageScreen().getSelectedList().itemAt(index) == items)
				return true;
		}
		return false;
	}
	
	// Returns true if the item is in the focus list or the secondary list.
	private boolean isInFocusList(IconTextItem items) {
		if (appState.getController().getMessageScreen().getFocusList() == null)
			return false;
		for (int index = 0; index < appState.getController().getMessageScreen().getFocusList().size(); index++) {
			if (appState.getController().getMessageScreen().getFocusList().itemAt(index) == items)
				return true;
		}
		for (int index = 0; index < appState.getController().getMessageScreen().getSecondaryList().size(); index++) {
			if (appState.getController().getMessageScreen().getSecondaryList().itemAt(index) == items)
				return true;
		}
		return false;
	}
	
}
