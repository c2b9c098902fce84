package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Moves a GridCursor's focus with the arrow keys.
 */
final class GridNavigator implements Focusable {
	private GridCursor cursor;

	/**
	 * The owner is the grid that builds this navigator, the same as the cursor.
	 */
	GridNavigator(GridCursor cursor, GridCursor owner) {
		this.cursor = cursor;
	}

	public final void handleKey(int keyCode, int type) {
		Screen host = cursor.host;
		// Only the grid the screen shows moves, and only on presses and repeats. Digit keys type
		// into a focused field rather than move.
		if (type == 2 || host.getLayout() != cursor || (keyCode >= 0 && host.getFocus() instanceof InputField)) {
			return;
		}
		// A key with no arrow game action returns early, so it neither moves the focus nor
		// repaints.
		switch (host.getHost().getGameAction(keyCode)) {
		case Canvas.UP:
			cursor.moveUp();
			break;
		case Canvas.DOWN:
			cursor.moveDown();
			break;
		case Canvas.LEFT:
			cursor.moveLeft();
			break;
		case Canvas.RIGHT:
			cursor.moveRight();
			break;
		default:
			return;
		}
		// A repaint happens only after an actual move.
		host.getHost().repaint();
	}
}
