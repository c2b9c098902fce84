package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class GpsToggleCommand extends BaseCommand
{
    
    public GpsToggleCommand(MapMyTracks app, TrackManager model, MainDisplay screen)
    {
        super(app, model, screen);
    }

    public final Object[] execute()
    {
        BackupSettingsScreen backupSettings = (BackupSettingsScreen)this.view.getCurrentScreen();

        boolean state = backupSettings.isBackupEnabled();

        this.model.setDefaultBackup(state);

        this.view.showLocation();

        return null;
    }

}
