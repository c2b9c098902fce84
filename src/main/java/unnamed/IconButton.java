package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image button which draws a normal, active or focused image and
 * notifies its listeners when it is fired.
 */
public final class IconButton extends ToggleScreen implements Focusable {
    private int posX;
    private int posY;
    
    private Image normalImage;
    private Image hoverImage;
    private Image pressedImage;

    /**
     * Creates a new image button.
     *
     * @param x            the X position.
     * @param y            the Y position.
     * @param normal       the image shown by default.
     * @param hover        the image shown while active.
     * @param pressed      the image shown while focused.
     * @param highlighted  unused flag.
     * @param host         the host screen.
     */
    public IconButton(int x,int y,Image normal,Image hover,Image pressed, boolean highlighted,Screen host) {
        super(host);

        // Save the position
        this.posX = x;
        this.posY = y;

        // Save the images
        this.normalImage  = normal;
        this.hoverImage   = hover;
        this.pressedImage = pressed;
        // Buttons start inactive, so they show the normal image until the active flag is set.
        active = false;

        // Add a listener
        host.addListener(this);
    }

    /**
     * Paints the button contents.
     *
     * @param graphics the graphics canvas.
     */
    public final void paint(Graphics graphics) {
        // Check if we are pushed
        if(isFocused())
            graphics.drawImage(pressedImage,posX,posY,Graphics.LEFT | Graphics.TOP);
        else if(active)
            graphics.drawImage(hoverImage,posX,posY,Graphics.LEFT | Graphics.TOP);
        else
            graphics.drawImage(normalImage,posX,posY,Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Handles a key stroke.
     *
     * @param keyCode  the key stroke.
     * @param type the type of the event.
     */
    public final void handleKey(int keyCode,int type) {
        // Dispatch UI button touches
        if(isFocused() && host.getHost().getGameAction(keyCode) == Canvas.FIRE && type == 0)
            notifyListeners(3);
    }
}
