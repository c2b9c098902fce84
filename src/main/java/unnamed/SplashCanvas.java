package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* The splash screen canvas which essentially paints the splash image as a resource
* bundled within the application.
*/
public final class SplashCanvas extends Canvas {

	// Background
	private Image logo;
	private Image globe;

	/**
	 * Creates a new splash screen canvas.
	 */
	public SplashCanvas() {
		// Disable controls
		setFullScreenMode(true);

		// Load the splash image
		logo = ResourceUtil.loadImage("/resources/splash/splashlogo.png");
		globe = ResourceUtil.loadImage("/resources/splash/splashglobe.png");
	}

	/**
	 * Paints the splash screen.
	 *
	 * @param graphics
	 *            the graphics context to paint upon.
	 */
	public final void paint(Graphics graphics) {
		// Work out offsets
		int x1 = (logo.getWidth() - getWidth()) / 2;
		// The logo is centred horizontally and its top is placed 133 pixels above 25% of the
		// height; the globe shares the logo's x offset.
		int y1 = (int) (getHeight() * 0.25);
		graphics.drawImage(logo, 0 - x1, y1 - 133, Graphics.TOP /* Left */| Graphics.LEFT);

		int y2 = (int) (getHeight() * 0.43);
		graphics.drawImage(globe, 0 - x1, y2, Graphics.TOP /* Left */| Graphics.LEFT);
	}
}
