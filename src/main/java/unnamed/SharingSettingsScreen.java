/*
 * Builds the location-sharing settings page. A header background, an icon and a description are
 * stacked down the screen, then a selector offers the values in intervals, each with a label and
 * an image. The constructor preselects the entry equal to the interval passed in, and getInterval
 * maps the selector's index back through the same array. The array order therefore links both
 * directions.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SharingSettingsScreen extends BackgroundScreen
{
    private MainDisplay view;

    private ImageSprite header;
    private ImageSprite icon;

    private Label description;
    /**
     * Intervals in minutes, with -1 meaning never; their order is the selector's index order.
     */
    private int[] intervals = { -1, 1, 5, 10, 30, 60 };
    private SelectorControl intervalPicker;

    public SharingSettingsScreen(TrackManager model, MainDisplay view, int interval)
    {
        super(view);

        this.view = view;

        GridCursor cursor = new GridCursor(1, 1, this);

        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        setBackground(header);

        int y = header.getImageHeight();

        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_share.png"), 8, y, this);

        y += icon.getImageHeight();

        description = new Label("label", "Select the default location sharing inteval for Twitter, FriendFeed or FireEagle. To use location sharing, first configure your profile on trackshare.example", MainDisplay.smallFont, 16777215, 20, 8, y, this);
        y += description.getPreferredHeight();
        
        // Stays 0, the never entry, when the passed interval matches no entry, such as 15.
        int selectedIndex = 0;

        String[] choices = new String[intervals.length];
        Image[] images = new Image[intervals.length];
        for (int x = 0; x < intervals.length; x++)
        {
            String name = null;
            int minutes = intervals[x];
            if (interval == minutes) selectedIndex = x;

            if (minutes == -1)
            {
                name = "never";
            }
            else if (minutes == 1)
            {
                name = "1-minute";
            }
            else
            {
                // Labels double as image names: 5 gives "5-minutes", which loads
                // /resources/ui/select-5-minutes.png.
                name = new StringBuffer(String.valueOf(minutes)).append("-minutes").toString();
            }

            choices[x] = name;
            images[x] = ResourceUtil.loadImage(new StringBuffer().append("/resources/ui/select-").append(name).append(".png").toString());
        }
        
        intervalPicker = new SelectorControl(10, y, view.getWidth() - 20, 28, "Sharing?", MainDisplay.smallFont, 16777215, 5663412, images, choices, 5663412, 2439558, ResourceUtil.loadImage("/resources/ui/select-never-ghost.png"), selectedIndex, true, this);
        intervalPicker.requestFocus();

        setLayout(cursor);
    }

    public final void paintContent()
    {
        graphics.setColor(2901409);
        graphics.fillRect(0, 0, view.getWidth(), view.getHeight());

        header.paint(graphics);
        icon.paint(graphics);

        description.paint(graphics);

        intervalPicker.paint(graphics);
    }

    public final int getInterval()
    {
        // Returns the interval value, not the index; index 3 gives 10.
        return intervals[intervalPicker.getSelectedIndex()];
    }    
}
