/*
 * Builds the settings menu as nine image buttons on a three-by-three focus grid below a header
 * image, which also serves as the background.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The settings menu screen.
 *
 */
public final class SettingsScreen3 extends BackgroundScreen {

    private ImageSprite header;

	private String[] buttonNames = new String[9];

    public MenuButton[] buttons;

	public SettingsScreen3(MainDisplay view) {

		super(view);

        buttonNames[0] = "but-user";
        buttonNames[1] = "but-gps";
        buttonNames[2] = "but-map";
        buttonNames[3] = "but-units";
        buttonNames[4] = "but-online";
        buttonNames[5] = "but-status";
        buttonNames[6] = "but-share";
        buttonNames[7] = "but-activities";
        buttonNames[8] = "but-backup";

        // Layout
        GridCursor layout = new GridCursor(3, 3, this);
        this.buttons = new MenuButton[buttonNames.length];
        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
        this.setBackground(header);
        int yPosition = header.getImageHeight();
        int xPosition = view.getColumnWidth();
        yPosition += 2;

        for(int i=0; i<buttonNames.length; i++) {
        	// Every third button after the first starts a new row 70 pixels lower at the left
        	// margin.
        	if((i % 3 == 0) && (i != 0)) {
        		xPosition = view.getColumnWidth();
        		yPosition += 70;
        	}
    		Image imageNormal = ResourceUtil.loadImage("/resources/buttons/" + buttonNames[i] + ".png");
    		Image imagePressed = ResourceUtil.loadImage("/resources/buttons/" + buttonNames[i] + "-on.png");
    		buttons[i] = new MenuButton(buttonNames[i], xPosition, yPosition, imageNormal, imagePressed, this);
    		// Maps the button index to a grid cell, with columns 1-3 on each row; for example i =
    		// 4 gives column 2 of row 2 and i = 7 gives column 2 of row 3.
    		if(i < 3) {
    	        layout.setCell(i + 1, 1, buttons[i]);
    		}
    		else if(i < 6) {
    	        layout.setCell(i - 2, 2, buttons[i]);
    		}
    		else {
    	        layout.setCell(i - 5, 3, buttons[i]);
    		}
    		// Each button moves right by 47 pixels plus one column gap.
    		xPosition += 47 + view.getColumnWidth();
        }

        // Set the layout and focus on the first button
        this.setLayout(layout);
        // Focus starts on the first button, since buttons only handle keys while focused.
        this.buttons[0].requestFocus();

	}

	public final void paintContent() {

        graphics.setColor(0x2c45a1);
        // The whole host area is filled before the header and buttons are drawn on top.
        graphics.fillRect(0, 0, host.getWidth(), host.getHeight());
        // Paint the header
        header.paint(graphics);
        for(int i = 0; i < buttons.length; i++) {
        	buttons[i].paint(graphics);
        }

	}

}
