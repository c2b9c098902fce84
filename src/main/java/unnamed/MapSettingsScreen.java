/*
 * Builds the default-map settings page in the same way as the backup page: a header background, an
 * icon and a description stacked downward, then one focused toggle on a 1×1 focus grid.
 * paintContent fills the view and redraws those pieces, and isMapEnabled reads the toggle's
 * current state.
 */
package unnamed;

public final class MapSettingsScreen extends BackgroundScreen
{
    private ImageSprite header;
    private ImageSprite icon;

    private MainDisplay view;

    private ToggleItem toggle;
    private Label description;
    
    public MapSettingsScreen(TrackManager model, MainDisplay view, boolean showOnMap)
    {
        super(view);
        int[] val = { -1, 1, 5, 10, 30, 60 };

        this.view = view;

        GridCursor cursor = new GridCursor(1, 1, this);

        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        setBackground(header);

        int y = header.getImageHeight();

        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_map.png"), 8, y, this);

        y += icon.getImageHeight();

        description = new Label("label", "Select the default map option.", MainDisplay.smallFont, 16777215, 20, 8, y, this);
        // The description's preferred height plus a 4-pixel gap fixes where the toggle sits.
        y += description.getPreferredHeight() + 4;

        // The showOnMap argument is passed to the toggle together with the yes and no slider
        // images.
        toggle = new ToggleItem(10, y, view.getWidth() - 20, 28, "Show on map?", MainDisplay.smallFont, 16777215, 5663412, ResourceUtil.loadImage("/resources/ui/slider-yes.png"), ResourceUtil.loadImage("/resources/ui/slider-no.png"), 0, 0, null, showOnMap, true, false, this);
        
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
    
    public final boolean isMapEnabled()
    {
        return toggle.isActive();
    }
}
