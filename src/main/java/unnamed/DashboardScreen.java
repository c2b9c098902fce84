/*
 * Shows a dashboard with a header image, six image buttons on a three-by-two focus grid and, when
 * a location text is given, that text word-wrapped and centered at the bottom of the screen under
 * a location icon. The constructor measures the words once with the small font and stores where
 * each line ends in wrapIndexes. paintContent then rebuilds the lines from that list on every
 * repaint. The same font is used for both measuring and drawing, so the wrapping matches what is
 * drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DashboardScreen extends Screen {

	private ImageSprite header;

	private int width;
	private int height;

	private String[] buttonNames = {
			"but-track", "but-my-activities", "but-where",
			"but-joinevent", "but-settings", "but-about"
	};

    public MenuButton[] buttons;

	private String locationText;
	private String[] locationWords;
	/**
	 * Index of the last word on each line, in order; its size is the number of lines painted.
	 */
	private Vector wrapIndexes;

	private Font labelFont;
	private Image locationIcon;

	public DashboardScreen(MainDisplay view, String locationText) {

		super(view);

        // Get dimensions
        this.width = view.getWidth();
        this.height = view.getHeight();

        // Load location icon
        this.locationIcon = ResourceUtil.loadImage("/resources/screen/menu/location-label.png");
		this.labelFont = MainDisplay.smallFont;

		// Initialize the wrap indexes
		this.wrapIndexes = new Vector();

		// Calculate the string wrapping
		this.locationText = locationText;
		if(this.locationText != null) {
			this.locationWords = ResourceUtil.split(this.locationText, ' ');

	        // Running x of the current line, starting from a 2-pixel margin.
	        int xWord = 2;
			for(int i=0; i<this.locationWords.length; i++) {
				String word = this.locationWords[i];
				// Starts a new line when the next word would reach 10 pixels from the right edge;
				// the stored index is the last word of the previous line.
				// A first word too wide for the line stays on the first line.
				if(i > 0 && (xWord + this.labelFont.stringWidth(word + " ")) >= this.width - 10) {
					xWord = 2;
					this.wrapIndexes.addElement(new Integer(i - 1));
				}
	        	xWord += this.labelFont.stringWidth(word + " ");
			}
	        // Closes the last line by adding the final word's index unless the last wrap already
	        // ended there; with five words wrapping before word 3 the list goes from [2] to [2,
	        // 4], and with no wraps it holds just the last index.
	        if(wrapIndexes.size() > 0) {
		        if(((Integer)wrapIndexes.lastElement()).intValue() != this.locationWords.length - 1) {
		        	wrapIndexes.addElement(new Integer(this.locationWords.length - 1));
		        }
	        }
	        else {
	        	wrapIndexes.addElement(new Integer(this.locationWords.length - 1));
	        }
		}

        // Layout
        GridCursor layout = new GridCursor(3, 2, this);
        header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/pg_dashboard.png"), 0, 0, this);

        // Buttons start 2 pixels below the header.
        int yPosition = header.getImageHeight() + 2;

        // Create the menu buttons
        buttons = new MenuButton[this.buttonNames.length];
        int xPosition = view.getColumnWidth();
        int row=1;
        int column=1;
        for(int i=0; i<this.buttonNames.length; i++) {
    		Image imageNormal = ResourceUtil.loadImage("/resources/buttons/" + this.buttonNames[i] + ".png");
    		Image imagePressed = ResourceUtil.loadImage("/resources/buttons/" + this.buttonNames[i] + "-on.png");
    		buttons[i] = new MenuButton(this.buttonNames[i], xPosition, yPosition, imageNormal, imagePressed, this);
            layout.setCell(column, row, buttons[i]);
            // Each button moves right by 47 pixels plus one column gap; after the third the row
            // advances, x resets and y drops 70, so buttons 0-2 fill row 1 and 3-5 row 2.
            xPosition += 47 + view.getColumnWidth();
	        // Increment counters
	        if(++column == 4) {
	        	row++;
	        	column=1;
	        	xPosition = view.getColumnWidth();
	        	yPosition += 70;
	        }
        }

        // Set the layout and focus on tracks button
        this.setLayout(layout);
        // MenuButton only reacts to keys while focused, so the first button must hold focus from
        // the start.
        this.buttons[0].requestFocus();

	}

	public final void paintContent() {

        graphics.setColor(0x2c45a1);
        graphics.fillRect(0, 0, host.getWidth(), this.height);

        // Paint the header
        this.header.paint(graphics);

        graphics.setFont(MainDisplay.smallFont);
        graphics.setColor(0xffffff);

        for(int button = 0; button < this.buttons.length; button++) {
        	this.buttons[button].paint(graphics);
        }

        if(this.locationText != null) {
	        // Draw the icon and the location if there is room below the buttons
	        int y = this.height - ((this.wrapIndexes.size() * this.labelFont.getHeight()) + this.locationIcon.getHeight()) - (this.buttons[this.buttons.length - 1].getY() + 70);
	        if (y > -8) {
		        // The icon sits centered, 2 pixels above the top of the text block.
		        graphics.drawImage(this.locationIcon, this.width / 2, this.height - (this.wrapIndexes.size() * this.labelFont.getHeight()) - 2, Graphics.HCENTER | Graphics.BOTTOM);
		        graphics.setFont(this.labelFont);
		        graphics.setColor(255, 255, 255);
		        int lineIndex = 0;
		        int wrapIndex = ((Integer)this.wrapIndexes.elementAt(0)).intValue();
		        String line = "";
		        for(int i=0; i<this.locationWords.length; i++) {
		            line += this.locationWords[i] + " ";
		            if(i == wrapIndex) {
		            	// Each line is centered using its width, trailing space included; tops
		            	// count up from 2 pixels above the bottom, so two lines of a 12-pixel font
		            	// on a 320-pixel screen start at 294 and 306.
		            	graphics.drawString(line, this.width / 2 - this.labelFont.stringWidth(line) / 2, this.height - 2 - ((this.wrapIndexes.size() - lineIndex) * this.labelFont.getHeight()), Graphics.TOP | Graphics.LEFT);
		                // Get the next string
		            	line = "";
		                lineIndex++;
		                // Stops the read after the last line, when there is no next wrap index.
		                if(lineIndex < this.wrapIndexes.size()) {
		                	wrapIndex = ((Integer)this.wrapIndexes.elementAt(lineIndex)).intValue();
		                }
		            }
		        }
	        }
        }

	}

}
