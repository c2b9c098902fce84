/*
 * Draws a modal message. The whole host area is tiled with a filter image, then a strip one
 * quarter of the host's height is filled with fillColor, the text is drawn into it and the strip
 * is placed at the bottom edge. The strip is an off-screen image reused on every paint, and
 * getBuffer exposes it so subclasses can position things against its height.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageBox extends Control {

    String text;
    private Font font;
    private int fillColor;
    private int textColor;
    private Command[] buttons;
    private Image buffer;

    private Image background;
    private Graphics bufferGraphics;

	/**
	 * ProgressMessageBox passes -1 for the text colour, which is white.
	 */
	public MessageBox(String text, Font font, int fillColor, int textColor, Command[] buttons, Screen screen) {
		super(screen);
        this.buttons = buttons;
		this.text = text;
        this.font = font;
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.background = ResourceUtil.loadImage("/resources/message/filter.png");
        // Example: a 240×320 host gives a 240×80 buffer, drawn over y 240 to 320.
        this.buffer = Image.createImage(screen.getHost().getWidth(), screen.getHost().getHeight()/4);
        this.bufferGraphics = this.buffer.getGraphics();
	}

    /**
     * 
     * @return the commands
     */
    public final Command[] getButtons() {
        return buttons;
    }

    public final Image getBuffer()
    {
        return this.buffer;
    }

	public void paint(Graphics g) {
        // Tiles start at the top left and step by the tile size, so the last row and column may
        // run past the edge.
        for (int i = 0; i < this.host.getHost().getWidth(); i+=background.getWidth()) {
            for (int j = 0; j < this.host.getHost().getHeight(); j+=background.getHeight()) {
                g.drawImage(background, i, j, Graphics.TOP | Graphics.LEFT);
            }
        }
        this.bufferGraphics.setColor(this.fillColor);
        this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
        this.bufferGraphics.setColor(this.textColor);
        this.bufferGraphics.setFont(this.font);
        // A single unwrapped line, 10 pixels in from the strip's left and bottom edges.
        this.bufferGraphics.drawString(this.text, 10, this.buffer.getHeight()-10, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(this.buffer, 0, this.host.getHost().getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		
	}

}
