package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

/**
 * A command to reset the commands shown for a menu.
 *
 */
public final class MenuCommandHandler extends BaseCommand {

	public MenuCommandHandler(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final Object[] execute(Object[] parameters) {

		// Get the menu number
		int menuId = ((Integer)parameters[0]).intValue();

		// We reset commands each time menu change
		this.view.removeCommands();
		this.model.getController().addCommand(this.model.getSettingsBackCommand().getCommand());

		// Check the menu type
        switch(menuId) {

			case 1:
			case 3:
				this.model.getController().addCommand(this.model.getSetupCommand().getCommand());
				break;
			// Other menu ids get only the back command.
			case 2:
				this.model.getController().addCommand(this.model.getGpsSubmitCommand().getCommand());

        }

		return null;

	}

}
