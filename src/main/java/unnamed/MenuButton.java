/*
 * Draws an image button that shows its pressed image while it has focus and its normal image
 * otherwise. It registers itself as a listener of its screen when it is built. A FIRE key event of
 * type 0 sent while it has focus notifies its listeners with event 3.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuButton extends ToggleScreen implements Focusable {

	private String label;
	private Image normalImage;
	private Image pressedImage;
	private int x;
	private int y;

	public MenuButton(String label, int x, int y, Image normalImage, Image pressedImage, Screen screen) {

		super(screen);

		this.label = label;
		this.normalImage = normalImage;

		this.pressedImage = pressedImage;
		this.x = x;
		this.y = y;
		screen.addListener(this);

	}

	public final void paint(Graphics g) {
		if (isFocused()) {
			g.drawImage(this.pressedImage, this.x, this.y, Graphics.LEFT | Graphics.TOP);
		} else {
			g.drawImage(this.normalImage, this.x, this.y, Graphics.LEFT | Graphics.TOP);
		}
	}

	public final void handleKey(int keyCode, int type) {
		if (isFocused()) {
			if (host.getHost().getGameAction(keyCode) == Canvas.FIRE) {
				if(type == 0) {
					notifyListeners(3);
				}
			}
		}
	}

	public final String getLabel() {
		return this.label;
	}

	/**
	 * The dashboard adds 70 to this value to find the bottom of the button rows.
	 */
	public final int getY() {
		return this.y;
	}

}
