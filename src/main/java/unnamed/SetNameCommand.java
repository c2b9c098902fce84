/*
 * Stores the activity chosen on the current screen as the default activity, then shows the
 * settings menu. The cast throws unless that screen is an ActivitySelectScreen.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class SetNameCommand extends BaseCommand {

    public SetNameCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final Object[] execute() {
        String activity = ((ActivitySelectScreen)
                this.view.getCurrentScreen()).getSelectedActivity();
        this.model.setDefaultActivity(activity);
        this.view.showSettingsMenu();
        return null;
    }
}
