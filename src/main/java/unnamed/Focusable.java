package unnamed;

/**
 * Key listener of a Screen: every key the screen dispatches goes to each of its Focusables.
 */
public interface Focusable {
	/**
	 * @param keyCode  the key code.
	 * @param type     0 press, 1 repeat, 2 release.
	 */
	void handleKey(int keyCode, int type);
}
