package unnamed;

/**
 * Grid cursor for the keyboard that treats keys 38 and 39 as one wide cell.
 */
final class ToggleController extends GridCursor {
	
	private VirtualKeyboard panel;
	private int firstIndex;
	private int secondIndex;

	public ToggleController(VirtualKeyboard panel, int rows, int cols, Screen screen) {
		// The rows and cols arguments are ignored; the grid is always 10 by 4.
		super(10, 4, screen);
		this.panel = panel;
		this.firstIndex = 38;
		this.secondIndex = 39;
	}

	public final void moveLeft() {
		super.moveLeft();
		this.currentCell();
	}

	public final void moveRight() {
		super.moveRight();
		this.currentCell();
	}

	public final void moveUp() {
		super.moveUp();
		this.currentCell();
	}

	public final void moveDown() {
		super.moveDown();
		this.currentCell();
	}
	
	private void currentCell() {
		// Column 4 at row 9 or later is the wide cell, so both of its keys get focus together.
		if (this.column == 4 && this.row >= 9) {
			if (!this.panel.getKeyButtons()[this.firstIndex].isFocused()) {
				this.panel.getKeyButtons()[this.firstIndex].requestFocus();
			}
			if (!this.panel.getKeyButtons()[this.secondIndex].isFocused()) {
				this.panel.getKeyButtons()[this.secondIndex].requestFocus();
			}
		} else {
			// Elsewhere requestFocus is called again on a focused wide key, which relies on it
			// toggling focus off.
			if (this.panel.getKeyButtons()[this.firstIndex].isFocused()) {
				this.panel.getKeyButtons()[this.firstIndex].requestFocus();
			}
			if (this.panel.getKeyButtons()[this.secondIndex].isFocused()) {
				this.panel.getKeyButtons()[this.secondIndex].requestFocus();
			}
		}
	}
}
