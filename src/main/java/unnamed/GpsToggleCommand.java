/*
 * Reads the backup flag from the current screen, which must be a BackupSettingsScreen or the cast
 * throws, stores it as the model's default backup, then reopens the settings menu.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class GpsToggleCommand extends BaseCommand
{
    
    public GpsToggleCommand(MapMyTracks midlet, TrackManager model, MainDisplay view)
    {
        super(midlet, model, view);
    }

    public final Object[] execute()
    {
        BackupSettingsScreen backupSettings = (BackupSettingsScreen)this.view.getCurrentScreen();

        boolean enabled = backupSettings.isBackupEnabled();

        this.model.setDefaultBackup(enabled);

        this.view.showSettingsMenu();

        return null;
    }

}
