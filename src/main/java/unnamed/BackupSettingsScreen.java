/*
 * Builds a one-control settings page. A header image is set as the screen background, then a
 * section icon and a wrapped description are stacked downward, and a yes/no toggle that takes
 * focus goes last, all on a 1×1 focus grid. paintContent fills the whole view with one colour and
 * draws each piece in that stacking order. isBackupEnabled reads the toggle's current state for
 * whoever applies the setting.
 */
package unnamed;

public final class BackupSettingsScreen extends BackgroundScreen
{
    private ImageSprite header;
    private ImageSprite icon;

    private MainDisplay view;

    private ToggleItem toggle;
    private Label description;

    public BackupSettingsScreen(TrackManager model, MainDisplay view, boolean enabled)
    {
        super(view);

        this.view = view;

        GridCursor cursor = new GridCursor(1, 1, this);

        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        setBackground(header);

        // y runs down the page: each element is placed at the bottom edge of the one above it.
        int y = header.getImageHeight();

        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_backup.png"), 8, y, this);

        y += icon.getImageHeight();

        description = new Label("label", "Switch backup on to avoid loss of data if an activity is not stopped properly. IMPORTANT - It is necessary to set application permissions in your phone's application manager. Read the online user guide for details.", MainDisplay.smallFont, 16777215, 20, 8, y, this);

        // The extra 4 leaves a small gap between the description text and the toggle.
        y += description.getPreferredHeight() + 4;

        // The enabled argument is handed to the toggle along with the yes and no slider images.
        toggle = new ToggleItem(10, y, view.getWidth() - 20, 28, "Backup", MainDisplay.smallFont, 16777215, 5663412, ResourceUtil.loadImage("/resources/ui/slider-yes.png"), ResourceUtil.loadImage("/resources/ui/slider-no.png"), 0, 0, null, enabled, true, true, this);
        
        toggle.requestFocus();

        setLayout(cursor);
    }

    public final void paintContent()
    {
        graphics.setColor(2901409);
        graphics.fillRect(0, 0, view.getWidth(), view.getHeight());

        header.paint(graphics);
        icon.paint(graphics);

        description.paint(graphics);

        toggle.paint(graphics);
    }

    public final boolean isBackupEnabled()
    {
        return toggle.isActive();
    }
}
