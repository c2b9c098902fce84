package unnamed;

import javax.microedition.lcdui.Image;

public final class UnitsSettingsScreen extends BackgroundScreen
{
    private MainDisplay screen;

    private ImageSprite header;
    private ImageSprite icon;

    private SelectorControl unitPicker;
    private Label description;
    private Label tip;
    private GridCursor grid;

    public UnitsSettingsScreen(TrackManager tk, MainDisplay sc, int unt)
    {
        super(sc);

        screen = sc;

        // Unlike the other settings pages, the picker is placed in the grid at 1,1.
        grid = new GridCursor(1, 1, this);

        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        setBackground(header);

        int y = header.getImageHeight();

        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_units.png"), 8, y, this);

        y += icon.getImageHeight();

        description = new Label("label", "Set your default measurement unit.", MainDisplay.smallFont, 16777215, 20, 8, y, this);

        y += description.getPreferredHeight() + 4;

        String[] choices = { "Kilometres", "Miles", "Nautical Miles" };
        Image[] ind = new Image[3];
        String val;
        for (int x = 0; x < choices.length; x++) {
            // "Nautical Miles" becomes "nautical-miles" for the image name.
            val = StringUtil.replace(" ", "-", choices[x].toLowerCase());

            ind[x] = ResourceUtil.loadImage(new StringBuffer().append("/resources/ui/select-").append(val).append(".png").toString());
        }

        int v = 0;

        // unit codes: 2 = kilometres, 1 = miles, 0 = nautical miles
        if (unt == 2) v = 0;
        if (unt == 1) v = 1;
        if (unt == 0) v = 2;

        unitPicker = new SelectorControl(10, y, screen.getWidth() - 20, 28, "Display in", MainDisplay.smallFont, 16777215, 5663412, ind, choices, 0, 0, null, v, true, this);

        y += unitPicker.getPreferredHeight();

        tip = new Label("label2", "Tip: Whilst tracking, press 7 to cycle units.", MainDisplay.smallFont, 16777215, 20, 8, y, this);

        grid.setCell(1, 1, unitPicker);

        unitPicker.requestFocus();

        // Replaces the screen's commands with only Apply while this page is shown.
        sc.removeCommands();
        sc.addCommand(tk.getUnitsSubmitCommand().getCommand());

        setLayout(grid);
    }

    public final void paintContent()
    {
        graphics.setColor(2901409);
        graphics.fillRect(0, 0, screen.getWidth(), screen.getHeight());

        header.paint(graphics);
        icon.paint(graphics);

        graphics.setFont(MainDisplay.smallFont);
        graphics.setColor(16777215);

        description.paint(graphics);
        tip.paint(graphics);

        unitPicker.paint(graphics);
    }

    /**
     * Compares by reference; this only works because the picker returns the same literal strings
     * given in choices. Returns -1 otherwise.
     */
    public final int getUnit() {
        if (unitPicker.getSelectedLabel() == "Kilometres")
            return 2;
        if (unitPicker.getSelectedLabel() == "Miles")
            return 1;
        if (unitPicker.getSelectedLabel() == "Nautical Miles") {
            return 0;
        }
        return -1;
    }
}
