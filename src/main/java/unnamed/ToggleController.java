package unnamed;

/**
 * Grid cursor for the keyboard that treats keys 38 and 39 as one wide cell.
 */
final class ToggleController extends GridCursor {
	
	private VirtualKeyboard keyboard;
	private int firstIndex;
	private int secondIndex;

	public ToggleController(VirtualKeyboard keyboard, int columns, int rows, Screen screen) {
		// The columns and rows arguments are ignored; the grid is always 10 by 4.
		super(10, 4, screen);
		this.keyboard = keyboard;
		this.firstIndex = 38;
		this.secondIndex = 39;
	}

	public final void moveUp() {
		super.moveUp();
		this.focusWideKey();
	}

	public final void moveDown() {
		super.moveDown();
		this.focusWideKey();
	}

	public final void moveLeft() {
		super.moveLeft();
		this.focusWideKey();
	}

	public final void moveRight() {
		super.moveRight();
		this.focusWideKey();
	}
	
	private void focusWideKey() {
		// Row 4 at column 9 or later is the wide cell, so both of its keys get focus together.
		if (this.row == 4 && this.column >= 9) {
			if (!this.keyboard.getKeyButtons()[this.firstIndex].isFocused()) {
				this.keyboard.getKeyButtons()[this.firstIndex].requestFocus();
			}
			if (!this.keyboard.getKeyButtons()[this.secondIndex].isFocused()) {
				this.keyboard.getKeyButtons()[this.secondIndex].requestFocus();
			}
		} else {
			// Elsewhere requestFocus is called again on a focused wide key, which relies on it
			// toggling focus off.
			if (this.keyboard.getKeyButtons()[this.firstIndex].isFocused()) {
				this.keyboard.getKeyButtons()[this.firstIndex].requestFocus();
			}
			if (this.keyboard.getKeyButtons()[this.secondIndex].isFocused()) {
				this.keyboard.getKeyButtons()[this.secondIndex].requestFocus();
			}
		}
	}
}
