package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Static text, wrapped at spaces to the host's width less the margin. It takes no focus.
 */
public final class Label extends Control {
	private Font font;
	private int color;
	private int margin;
	private int x;
	private int y;
	private Vector lines = new Vector();

	/**
	 * The id names the label for the reader of the screen code; it is not used.
	 */
	public Label(String id, String text, Font font, int color, int margin, int x, int y, Screen host) {
		super(host);
		this.font = font;
		this.color = color;
		this.margin = margin;
		this.x = x;
		this.y = y;
		setText(text);
	}

	public final void setText(String text) {
		// Clearing first lets setText replace the text instead of adding to it.
		lines.removeAllElements();
		String[] words = ResourceUtil.split(text, ' ');
		// A word wider than the space is never broken. It gets a line to itself and overflows.
		String line = words[0];
		for (int i = 1; i < words.length; i++) {
			// The margin is subtracted from the full width, not from x. For example, on a 240 px
			// screen with margin 20, lines reach up to 220 px; at x 8 that ends at 228, leaving 12
			// px on the right.
			if (font.stringWidth(line + " " + words[i]) > host.getHost().getWidth() - margin) {
				lines.addElement(line);
				line = words[i];
			} else {
				line = line + " " + words[i];
			}
		}
		lines.addElement(line);
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getPreferredHeight() {
		// No spacing is added between lines.
		return lines.size() * font.getHeight();
	}

	public final void paint(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
