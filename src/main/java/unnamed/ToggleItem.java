/*
 * Draws a labelled toggle bar and changes its state from key presses. paint fills the bar in the
 * enabled or disabled colours, draws the label left-aligned and centred vertically, and draws the
 * on, off or disabled image at the right edge. It also draws the shared cursor image when the item
 * has focus. handleKey acts only on key type 0 while focused. FIRE toggles the item. RIGHT and
 * LEFT set the state directly, and toggleOnSelect decides which direction turns it on. Listeners
 * get 3 when it is set active and 4 when it is set inactive.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A labelled toggle with images for the on, off and disabled states.
public final class ToggleItem extends ToggleScreen implements Focusable {
	
	/**
	 * The default of 10 for x is always overwritten by the constructor.
	 */
	private int x = 10, y, width, height;
	private Image activeImage, inactiveImage, disabledImage;
	private Font font;
	private String label;
	private int textColor, disabledTextColor, fillColor, disabledFillColor;
	private boolean toggleOnSelect;
	/**
	 * Padding is the gap in pixels between the bar's edges and the label or image.
	 */
	private static int padding = 4;
	
	// Constructs a toggle item.
	public ToggleItem(int x, int y, int width, int height, String label, Font font, int textColor, int fillColor, Image activeImage, Image inactiveImage, int disabledTextColor, int disabledFillColor, Image disabledImage, boolean active, boolean enabled, boolean toggleOnSelect, Screen screen) {
		super(screen);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.enabled = enabled;
		this.activeImage = activeImage;
		this.inactiveImage = inactiveImage;
		this.font = font;
		this.textColor = textColor;
		this.fillColor = fillColor;
		this.disabledImage = disabledImage;
		this.disabledFillColor = disabledFillColor;
		this.active = active;
		this.toggleOnSelect = toggleOnSelect;
		this.label = label;
		this.disabledTextColor = disabledTextColor;
		// Listen to this object for focus.
		screen.addListener(this);
	}
	
	// Paints this item.
	public void paint(Graphics g) {
		if (enabled) {
			g.setColor(fillColor);
			// Two overlapping rectangles leave the four corner pixels unfilled, which gives the
			// bar clipped corners.
			g.fillRect(x + 1, y, width - 2, height);
			g.fillRect(x, y + 1, width, height - 2);
			g.setColor(textColor);
			g.setFont(font);
			// The text bottom is placed half a font height below the centre, which centres the
			// text. For example, y 20, height 30 and font height 14 put the bottom at 42 and the
			// top at 28.
			g.drawString(label, x + padding, y + height / 2 + font.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
			if (active)
				g.drawImage(activeImage, x + width - padding, y + height / 2 - activeImage.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
			else
				g.drawImage(inactiveImage, x + width - padding, y + height / 2 - inactiveImage.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
			// Paint the cursor if this item is focused.
			if (isFocused()) {
				// The cursor's bottom-right corner sits 2 pixels past the bar's bottom-right
				// corner.
				g.drawImage(Control.cursorImage, x + width + 2, y + height + 2, Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else {
			g.setColor(disabledFillColor);
			g.fillRect(x + 1, y, width - 2, height);
			g.fillRect(x, y + 1, width, height - 2);
			g.setColor(disabledTextColor);
			g.setFont(font);
			g.drawString(label, x + padding, y + height / 2 + font.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(disabledImage, x + width - padding, y + height / 2 - disabledImage.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
		}
	}
	
	// Handles key events.
	public void handleKey(int keyCode, int type) {
		if (isFocused() && host.getHost().getGameAction(keyCode) == Canvas.FIRE && type == 0) {
			toggle();
		}
		if (isFocused() && host.getHost().getGameAction(keyCode) == Canvas.RIGHT && type == 0) {
			// With toggleOnSelect, RIGHT turns the item on. Without it, RIGHT turns it off.
			// Pressing the same key again repeats the notification even if the state is already
			// set.
			if (toggleOnSelect) {
				active = true;
				notifyListeners(3);
			} else {
				active = false;
				notifyListeners(4);
			}
		}
		if (isFocused() && host.getHost().getGameAction(keyCode) == Canvas.LEFT && type == 0) {
			if (toggleOnSelect) {
				active = false;
				notifyListeners(4);
			} else {
				active = true;
				notifyListeners(3);
			}
		}
	}
	
	// Returns the preferred height of this item.
	public int getPreferredHeight() {
		// Six pixels are added below the bar for spacing and the cursor overhang.
		return height + 6;
	}
	
}
