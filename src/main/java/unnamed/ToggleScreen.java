/*
 * Base for on/off controls: toggle() flips active and notifies listeners with 3 when turning on
 * and 4 when turning off, while setActive changes it without notifying.
 */
package unnamed;

public abstract class ToggleScreen extends Control {
	protected boolean active;

	public ToggleScreen(Screen screen) {
		super(screen);
	}

	public final void toggle() {
		if (active) {
			active = false;
			notifyListeners(4);
		} else {
			active = true;
			notifyListeners(3);
		}
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}
}
