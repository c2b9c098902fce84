package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A selector control which shows a caption and cycles through a list of
 * labelled images. The left and right keys and fire change the selection.
 */
public final class SelectorControl extends Control implements Focusable {

    /**
     * The location for this item.
     */
    private int originX = 10;
    private int originY;

    /**
     * The images for this selector.
     */
    private Image[] images;

    /**
     * The disabled image for this item.
     */
    private Image disabledImage;

    /**
     * The list of items for this selector.
     */
    private String[] labels;

    /**
     * The currently selected item.
     */
    private int selectedIndex;

    /**
     * The size for the bubble item.
     */
    private int width;
    private int height;

    /**
     * The label for the caption text.
     */
    private String caption;

    /**
     * The font and colours for this item.
     */
    private int backgroundColor;
    private int disabledBackgroundColor;
    private Font font;
    private int textColor;
    private int disabledTextColor;

    /**
     * The padding to use.
     */
    private static int padding = 4;

    /**
     * Creates a new selector. The X position is always 10 and the height
     * always 28, whatever is passed.
     *
     * @param x        the X position (unused).
     * @param y        the Y position.
     * @param host     the host screen.
     */
    public SelectorControl(int x,int y,int width,int height,String caption,Font font, int colorEnabledText,int colorEnabledBackground,Image[] images,String[] labels,int colorDisabledText,int colorDisabledBackground,Image disabledImage,int selectedIndex,boolean flag,Screen host) {
        super(host);

        // Set the position
        this.originY = y;

        // Set the bubble specifics
        this.images       = images;
        this.disabledImage = disabledImage;
        this.labels        = labels;
        this.selectedIndex = selectedIndex;

        this.width  = width;
        // The height is always 28, whatever height is passed in.
        this.height = 28;

        // Set the colours, caption and font
        this.backgroundColor = colorEnabledBackground;
        this.disabledBackgroundColor = colorDisabledBackground;
        this.caption = caption;
        this.font = font;
        this.textColor = colorEnabledText;
        this.disabledTextColor = colorDisabledText;

        // Update the status
        this.enabled = true;

        // Add a listener
        host.addListener(this);
    }

    /**
     * Returns the selected label.
     *
     * @return  the current label.
     */
    public final String getSelectedLabel() {
        return labels[selectedIndex];
    }

    /**
     * Returns the selected index.
     *
     * @return  the current index.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Paints the contents.
     */
    public final  void paint(Graphics graphics) {
        // Draw the shape with the image
        if(enabled) {
            // Bubblify
            graphics.setColor(backgroundColor);
            // The two overlapping rectangles cut one pixel off each corner, giving a rounded look.
            graphics.fillRect(originX+1,originY,width-2,height);
            graphics.fillRect(originX,originY+1,width,height-2);

            // Draw the label
            graphics.setColor(textColor);
            graphics.setFont(font);
            // The baseline sits half a font height below the centre, so the text is roughly
            // centred vertically.
            graphics.drawString(caption,originX+padding,originY+height/2+font.getHeight()/2,Graphics.BOTTOM|Graphics.LEFT);

            // Draw the image
            graphics.drawImage(images[selectedIndex],originX+width-padding,originY+height/2-images[selectedIndex].getHeight()/2,Graphics.TOP|Graphics.RIGHT);

            // Check if the button needs to be highlighted
            if(isFocused()) {
                // The cursor is anchored by its bottom-right corner, 2 pixels outside the
                // control's bottom-right corner.
                graphics.drawImage(Control.cursorImage,originX+width+2,originY+height+2,Graphics.BOTTOM|Graphics.RIGHT);
            }
        } else {
            // Bubblify
            graphics.setColor(disabledBackgroundColor);
            graphics.fillRect(originX+1,originY,width-2,height);
            graphics.fillRect(originX,originY+1,width,height-2);

            // Draw the label
            graphics.setColor(disabledTextColor);
            graphics.setFont(font);
            graphics.drawString(caption,originX+padding,originY+height/2+font.getHeight()/2,Graphics.BOTTOM|Graphics.LEFT);

            // Draw the image
            graphics.drawImage(disabledImage,originX+width-padding,originY+height/2-images[selectedIndex].getHeight()/2,Graphics.TOP|Graphics.RIGHT);
        }
    }

    /**
     * Handles a key stroke.
     *
     * @param keyCode  the key stroke.
     * @param type the type of the event.
     */
    public final void handleKey(int keyCode,int type) {
        // FIRE and RIGHT both move the selection forward; LEFT moves it back, wrapping from the
        // first item to the last.
        if(isFocused() && host.getHost().getGameAction(keyCode) == Canvas.FIRE && type == 0) {
            advance();
        }
        if(isFocused() && host.getHost().getGameAction(keyCode) == Canvas.RIGHT && type == 0) {
            advance();
        }
        if(isFocused() && host.getHost().getGameAction(keyCode) == Canvas.LEFT && type == 0) {
            selectedIndex--;
            if(selectedIndex == -1)
                selectedIndex = images.length - 1;
        }
    }

    /**
     * Advances the selector to the next item.
     */
    private void advance() {
        selectedIndex++;
        // After the last item, the selection wraps back to the first.
        if(selectedIndex == images.length)
            selectedIndex = 0;
    }

    /**
     * Generates the height of the control.
     *
     * @return  the height value.
     */
    public final int getPreferredHeight() {
        // This leaves a 3-pixel gap below the control.
        return height+3;
    }

}
