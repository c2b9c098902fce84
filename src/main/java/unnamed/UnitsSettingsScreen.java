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

        int y = header.getHeight();

        icon = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_units.png"), 8, y, this);

        y += icon.getHeight();

        description = new Label("label", "Set your default measurement unit.", MainDisplay.textFont, 16777215, 20, 8, y, this);

        y += description.getHeight() + 4;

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

        unitPicker = new SelectorControl(10, y, screen.getWidth() - 20, 28, "Display in", MainDisplay.textFont, 16777215, 5663412, ind, choices, 0, 0, null, v, true, this);

        y += unitPicker.getHeight();

        tip = new Label("label2", "Tip: Whilst tracking, press 7 to cycle units.", MainDisplay.textFont, 16777215, 20, 8, y, this);

        grid.setCell(1, 1, unitPicker);

        unitPicker.toggleFocus();

        // Replaces the screen's commands with only Done while this page is shown.
        sc.removeAllCommands();
        sc.addCommand(tk.getCommands().getDoneCommand());

        setLayout(grid);
    }

    public final void draw()
    {
        graphics.setColor(2901409);
        graphics.fillRect(0, 0, screen.getWidth(), screen.getHeight());

        header.draw(graphics);
        icon.draw(graphics);

        graphics.setFont(MainDisplay.textFont);
        graphics.setColor(16777215);

        description.draw(graphics);
        tip.draw(graphics);

        unitPicker.draw(graphics);
    }

    /**
     * Compares by reference; this only works because the picker returns the same literal strings
     * given in choices. Returns -1 otherwise.
     */
    public final int getUnit() {
        if (unitPicker.getSelectedText() == "Kilometres")
            return 2;
        if (unitPicker.getSelectedText() == "Miles")
            return 1;
        if (unitPicker.getSelectedText() == "Nautical Miles") {
            return 0;
        }
        return -1;
    }
}
