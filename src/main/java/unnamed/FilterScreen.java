/*
 * Lays out a header, a status strip, a wrapped description and one toggle, and reports the
 * toggle's state through isPrivate.
 */
package unnamed;

/**
 * Settings page with one toggle choosing whether new activities are private by default.
 */
public final class FilterScreen extends BackgroundScreen
{
    private ImageSprite header;
    private ImageSprite icon;
    private MainDisplay view;
    private ToggleItem toggle;
    private Label description;

    public FilterScreen(TrackManager model, MainDisplay view, boolean isPrivate)
    {
        super(view);
        this.view = view;
        // A one-cell grid, because the toggle is the only control that takes focus.
        GridCursor cursor = new GridCursor(1, 1, this);
        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        setBackground(header);
        // Parts stack downward: each y adds the height of the part above it, with a 4-pixel gap
        // after the description text.
        int y = header.getImageHeight();
        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_status.png"), 8, y, this);
        y += icon.getImageHeight();
        description = new Label("label", "Select the default activity status.", MainDisplay.smallFont, 0xFFFFFF, 20, 8, y, this);
        y += description.getPreferredHeight() + 4;
        // The isPrivate argument is handed to the toggle, and isPrivate() later reads the toggle
        // back through isActive.
        toggle = new ToggleItem(10, y, view.getWidth() - 20, 28, "Status", MainDisplay.smallFont, 0xFFFFFF, 0x566AB4, ResourceUtil.loadImage("/resources/ui/slider-private.png"), ResourceUtil.loadImage("/resources/ui/slider-public.png"), 0, 0, null, isPrivate, true, false, this);
        cursor.setCell(1, 1, toggle);
        toggle.requestFocus();
        setLayout(cursor);
    }

    public final void paintContent()
    {
        // The whole view is cleared with the blue fill before the parts are drawn on top of it.
        graphics.setColor(0x2C45A1);
        graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
        header.paint(graphics);
        icon.paint(graphics);
        description.paint(graphics);
        toggle.paint(graphics);
    }

    /**
     * True when the toggle is on private.
     */
    public final boolean isPrivate()
    {
        return toggle.isActive();
    }
}
