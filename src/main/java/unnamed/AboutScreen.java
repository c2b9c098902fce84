package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The about screen with its version and help buttons.
 */
public final class AboutScreen extends BackgroundScreen {
    private ImageSprite header;
    private String[] buttonIds;
    public MenuButton[] buttons;

    /**
     * Creates a new about screen.
     *
     * @param host  the menu parent and host.
     */
    public AboutScreen(MainDisplay host) {
        // Build the screen area
        super(host);

        // Load the label
        String[] labels =  new String[2];
        labels[0]       = TextResources.getText(35);
        labels[1]       = TextResources.getText(36);

        // Load the footer buttons
        buttonIds  = new String[2];
        // Each id also names the resource files: "<id>.png" for the normal image and "<id>-on.png"
        // for the pushed image.
        buttonIds[0] = "but-version";
        buttonIds[1] = "but-help";

        // Build the layout cursor
        GridCursor cursor = new GridCursor(2,1,this);

        // Build the buttons
        this.buttons = new MenuButton[buttonIds.length];

        // Load the background
        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/about/pg_about.png"),0,0,this);
        setBackground(header);

        // Load the buttons
        int y = header.getImageHeight();
        int x = host.getColumnWidth();

        // Pad below the header
        y += 2;
        for (int i = 0; i < buttonIds.length; i++) {
            Image normal = ResourceUtil.loadImage("/resources/buttons/"+buttonIds[i]+".png");
            Image pushed = ResourceUtil.loadImage("/resources/buttons/"+buttonIds[i]+"-on.png");
            this.buttons[i] = new MenuButton(buttonIds[i],x,y,normal,pushed,this);
            // Grid columns start at 1, so button i goes in column i+1 of the single row.
            cursor.setCell(i+1,1,this.buttons[i]);
            // Each button is treated as 47 pixels wide; with a gap of 4, the buttons start at x =
            // 4 and x = 55.
            x += 47+host.getColumnWidth();
        }

        // Update the layout
        setLayout(cursor);

        // Set the focus
        this.buttons[0].requestFocus();
    }

    /**
     * Paints the content on the screen.
     */
    public final void paintContent() {
        // Reset the canvas
        graphics.setColor(0x2c45a1);
        graphics.fillRect(0,0,host.getWidth(),host.getHeight());

        // Paint the header
        this.header.paint(graphics);

        // Paint the buttons
        graphics.setFont(MainDisplay.smallFont);
        // Only the low 24 bits are used for the colour, so this sets white.
        graphics.setColor(0xffffffff);
        for(int i = 0;i < buttons.length;i++)
            buttons[i].paint(graphics);
    }
}
