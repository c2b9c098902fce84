/*
 * A control that draws one image at a fixed position on its screen. It exposes the image height
 * and its top edge so that callers can place other content around it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Control {
    private Image image;
    private int posX;
    private int posY;

    public ImageSprite(Image image, int x, int y, Screen screen) {
        super(screen);
        this.image = image;
        this.posX = x;
        this.posY = y;
    }

    public final void paint(Graphics g) {
        // posX and posY name the top-left corner.
        g.drawImage(this.image, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
    }

    public final int getImageHeight() {
        return this.image.getHeight();
    }

    public final int getPosY() {
        return this.posY;
    }
}
