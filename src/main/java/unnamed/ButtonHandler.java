/*
 * Maps a pressed menu button, chosen by its label, to a view screen or a model command. The
 * tracking button is gated: it opens the record-name screen only when a location source is usable
 * and credentials are stored; otherwise it shows a warning that lists what to fix. Each other
 * label shows a settings screen filled from model values, or runs a model command.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.AlertType;

public final class ButtonHandler extends BaseCommand {
	public ButtonHandler(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] handleCommand(final Object[] args) {
		// args[0] must be a MenuButton; any other type throws ClassCastException.
		MenuButton button = (MenuButton) args[0];
		if (button.getLabel().equals("but-track")) {
			boolean ready = true;
			boolean usingInternal=false;
			boolean noCredentials=false;
			
			// The property counts as missing whether it is absent or holds the text "null". A
			// missing location API blocks tracking only when the GPS type is 2; other GPS types
			// pass this check.
			if (System.getProperty("microedition.location.version") == null || System.getProperty("microedition.location.version").equals("null")) {
				if(model.getGpsType()==2)
				{
					ready = false; //no location API available for the internal GPS
					usingInternal=true;
				}
			}
			
			// If either field is empty, tracking is blocked, so both must be stored.
			if(model.getUsername().equals("") || model.getPassword().equals(""))
			{
				noCredentials=true;
				ready=false;
			}
			
			if (ready) {
				// The record-name screen is preset with the default privacy flag and the default
				// activity.
				if(model.isDefaultPrivate())
					view.showRecordName(-1, -1, true, model.getDefaultActivity());						
				else
					view.showRecordName(-1, -1, false, model.getDefaultActivity());					
			} else {
				// Each problem adds its own line ending in a form feed and a newline. With no GPS
				// and no credentials, the alert shows both messages in that order.
				String fixes="";
				
				if(usingInternal)
					fixes+="No internal GPS found" + "\f" + "\n";
				
				if (noCredentials)
					fixes+="Please enter your username and password." + "\f" + "\n";
			
				view.showAlert("Settings", fixes, model.getLoginBackCommand().getCommand(), AlertType.WARNING);
			}
		} else {
			if(button.getLabel().equals("but-settings"))
				view.showSettingsMenu(); //go to settings tree
			else if(button.getLabel().equals("but-gps"))
				view.showGpsSettings(model.getGpsType(),model.getGpsIdentifier()); //show gps details
			else if(button.getLabel().equals("but-map"))
				view.showMapSettings(model.isDefaultShowOnMap());
			else if(button.getLabel().equals("but-online"))	
				view.showLiveSettings(model.isDefaultLive(),model.isStorageReady());
			else if(button.getLabel().equals("but-share"))
				view.showSharingSettings(model.getDefaultSharingInterval());
			else if(button.getLabel().equals("but-units"))
				view.showUnitsSettings(model.getUnit());
			else if(button.getLabel().equals("but-activities"))
				view.showActivitySettings(model.getDefaultActivity());
			else if(button.getLabel().equals("but-status"))
				view.showStatusSettings(model.isDefaultPrivate());
			else if(button.getLabel().equals("but-user"))	
				view.showLogin(model.getUsername(), model.getPassword());			
			else if(button.getLabel().equals("but-about"))	
				view.showAbout();
			else if(button.getLabel().equals("but-version"))
				view.showAlert(TextResources.getText(38), TextResources.getText(25), model.getAboutBackCommand().getCommand(), AlertType.INFO);
			else if(button.getLabel().equals("but-help"))
			{
				// The help command takes a one-element array holding Boolean true.
				final Object[] commandArgs = new Object[1];
				commandArgs[0] = new Boolean(true);
				model.getHelpCommand().execute(commandArgs);
			}
			else if(button.getLabel().equals("but-joinevent"))
				view.showJoinEvent(false);
			else if(button.getLabel().equals("but-where"))
				model.getWhereAmICommand().execute();	
			else if(button.getLabel().equals("but-my-activities"))
				view.showActivityList();			
			else if(button.getLabel().equals("but-backup"))
				view.showBackupSettings(model.isDefaultBackup());
			else if(button.getLabel().equals("but-create"))
			{
				// The next key is to be ignored, set before the registration screen opens with both fields empty.
				model.ignoreNextKey();
				view.showRegistration("","");
			}
			else if(button.getLabel().equals("but-register"))
			{
				final Object[] commandArgs = new Object[2];
				// Registration submits the text currently typed in the login screen's name and
				// password fields, in that order, to the login handler.
				commandArgs[0] = model.getController().getLoginScreen().nameField.getText();
				commandArgs[1] = model.getController().getLoginScreen().passwordField.getText();
				model.getLoginSubmitCommand().submit(commandArgs);
			}
		}
		// No button produces a result.
		return null;
	}
}
