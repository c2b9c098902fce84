/*
 * Builds the units settings page: a header, an icon and a description, a selector of three unit
 * names with one image each, and a tip label below it. The caller's unit code picks the starting
 * entry, and getUnit turns the selected label back into a code. Unlike the backup, map and sharing
 * pages, this one puts the selector in the focus grid's only cell. It also swaps the view's
 * commands for the model's units submit command.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UnitsSettingsScreen extends BackgroundScreen
{
    private MainDisplay view;

    private ImageSprite header;
    private ImageSprite icon;

    private SelectorControl unitPicker;
    private Label description;
    private Label tip;
    private GridCursor cursor;

    public UnitsSettingsScreen(TrackManager model, MainDisplay view, int unit)
    {
        super(view);

        this.view = view;

        cursor = new GridCursor(1, 1, this);

        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        setBackground(header);

        int y = header.getImageHeight();

        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_units.png"), 8, y, this);

        y += icon.getImageHeight();

        description = new Label("label", "Set your default measurement unit.", MainDisplay.smallFont, 16777215, 20, 8, y, this);

        y += description.getPreferredHeight() + 4;

        String[] choices = { "Kilometres", "Miles", "Nautical Miles" };
        Image[] images = new Image[3];
        String name;
        for (int x = 0; x < choices.length; x++) {
            // Image names come from the labels: "Nautical Miles" becomes "nautical-miles" and
            // loads /resources/ui/select-nautical-miles.png.
            name = StringUtil.replace(" ", "-", choices[x].toLowerCase());

            images[x] = ResourceUtil.loadImage(new StringBuffer().append("/resources/ui/select-").append(name).append(".png").toString());
        }

        // An unknown unit code leaves Kilometres selected.
        int selectedIndex = 0;

        // unit codes: 2 = kilometres, 1 = miles, 0 = nautical miles
        if (unit == 2) selectedIndex = 0;
        if (unit == 1) selectedIndex = 1;
        if (unit == 0) selectedIndex = 2;

        unitPicker = new SelectorControl(10, y, view.getWidth() - 20, 28, "Display in", MainDisplay.smallFont, 16777215, 5663412, images, choices, 0, 0, null, selectedIndex, true, this);

        // The tip is placed below the selector's preferred height.
        y += unitPicker.getPreferredHeight();

        tip = new Label("label2", "Tip: Whilst tracking, press 7 to cycle units.", MainDisplay.smallFont, 16777215, 20, 8, y, this);

        // Registering the selector in cell 1,1 puts it in the grid the cursor navigates.
        cursor.setCell(1, 1, unitPicker);

        unitPicker.requestFocus();

        // Replaces the screen's commands with only Apply while this page is shown.
        view.removeCommands();
        view.addCommand(model.getUnitsSubmitCommand().getCommand());

        setLayout(cursor);
    }

    public final void paintContent()
    {
        graphics.setColor(2901409);
        graphics.fillRect(0, 0, view.getWidth(), view.getHeight());

        header.paint(graphics);
        icon.paint(graphics);

        graphics.setFont(MainDisplay.smallFont);
        graphics.setColor(16777215);

        description.paint(graphics);
        tip.paint(graphics);

        unitPicker.paint(graphics);
    }

    public final int getUnit() {
        if (unitPicker.getSelectedLabel() == "Kilometres")
            return 2;
        if (unitPicker.getSelectedLabel() == "Miles")
            return 1;
        if (unitPicker.getSelectedLabel() == "Nautical Miles") {
            return 0;
        }
        // -1 results when the selected label matches none of the three names.
        return -1;
    }
}
