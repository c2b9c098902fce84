package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// =====================================================================
// Icon and text item.
// =====================================================================

// This item shows an icon next to a text label and can be toggled.
public final class IconTextItem extends ToggleScreen implements Focusable {
	
	private String text;
	private int color;
	private Font font;
	private int x, y;
	private Image icon;
	private Image selectedIcon;
	private int textWidth, textHeight;
	/**
	 * The gap is static, so every item uses the same spacing between icon and text.
	 */
	private static int iconGap = 5;
	private int descentOffset = 0;
	private int ascentOffset = 0;
	
	// Constructs an icon and text item.
	public IconTextItem(String text, Font font, int color, int x, int y, Image icon, Image selectedIcon, boolean active, Screen screen) {
		super(screen);
		this.text = text;
		this.color = color;
		this.font = font;
		this.x = x;
		this.y = y;
		this.icon = icon; 
		this.selectedIcon = selectedIcon;
		this.active = active;
		
		// Calculate the item width and height.
		textWidth = icon.getWidth() + iconGap + font.stringWidth(text);
		// A taller icon (20 against a 14-pixel font) gives descentOffset 6, so the text bottom
		// sits at y+14 and the tops line up. A taller font (20 against a 14-pixel icon) gives
		// ascentOffset 6, so the icon is drawn at y+6 and the bottoms line up.
		if (icon.getHeight() > font.getHeight()) {
			textHeight = icon.getHeight();
			descentOffset = icon.getHeight() - font.getHeight();
		} else {
			textHeight = font.getHeight();
			ascentOffset = font.getHeight() - icon.getHeight();
		}
		
		// Listen to this object for focus.
		screen.addListener(this);
	}
	
	// Returns the preferred height of this item.
	public int getPreferredHeight() {
		// This is 6 pixels taller than the content, to leave space around it.
		return textHeight + 6;
	}
	
	// Paints this item.
	public void paint(Graphics g) {
		if (active)
			g.drawImage(selectedIcon, x, y + ascentOffset, Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(icon, x, y + ascentOffset, Graphics.TOP | Graphics.LEFT);
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x + icon.getWidth() + iconGap, y + textHeight - descentOffset, Graphics.BOTTOM | Graphics.LEFT);
		// Paint the cursor if this item is focused.
		if (isFocused()) {
			// The cursor's bottom-right corner sits 13 pixels past the item's width and 5 pixels
			// below its height.
			g.drawImage(Control.cursorImage, x + textWidth + 13, y + textHeight + 5, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
	
	// Handles key events.
	public void handleKey(int keyCode, int type) {
		// Only FIRE with event type 0 toggles the item; other keys and event types are ignored.
		if (isFocused() && host.getHost().getGameAction(keyCode) == Canvas.FIRE && type == 0) {
			toggle();
		}
	}
	
	public String getText() {
		return text;
	}
	
}
