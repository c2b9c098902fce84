/*
 * Screen base that holds one ImageSprite as its background, stored by setBackground and returned
 * by getBackground; nothing here draws it.
 */
package unnamed;

public abstract class BackgroundScreen extends Screen {
	private ImageSprite background;

	public BackgroundScreen(MainDisplay display) {
		super(display);
	}

	public final void setBackground(ImageSprite sprite) {
		background = sprite;
	}

	public final ImageSprite getBackground() {
		return background;
	}
}
