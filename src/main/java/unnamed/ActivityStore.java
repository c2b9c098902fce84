package unnamed;

import javax.microedition.lcdui.Form;

/**
 * The help that '*' shows over any screen, with MainDisplay's Hide command: the help text of the
 * section on display, or all of it.
 */
public final class ActivityStore extends Form {
	private static final Class[] sections = { DashboardScreen.class, TrackingScreen.class, DisplayHost.class,
			SettingsScreen3.class, RegisterScreen.class, SettingsScreen2.class, TrackingCanvas.class, JoinEventScreen.class,
			SharingSettingsScreen.class, UnitsSettingsScreen.class, ActivityListCanvas.class, MapSettingsScreen.class,
			SettingsScreen.class, FilterScreen.class, ActivitySelectScreen.class };
	/**
	 * texts[i] is the help for sections[i], so both arrays must keep the same length and order.
	 */
	private static final int[] texts = { 29, 30, 31, 32, 33, 34, 46, 48, 50, 51, 52, 53, 54, 55, 56 };
	private TrackManager model;

	public ActivityStore(TrackManager model) {
		super(TextResources.getText(36));
		this.model = model;
	}

	/**
	 * Fills in the help of the screen now current; true, or a screen with no help of its own,
	 * gives all the sections.
	 */
	public final void setActive(boolean all) {
		deleteAll();
		Screen screen = model.getController().getCurrentScreen();
		// isInstance also matches subclasses, so the first section that matches wins and the order
		// matters.
		for (int i = 0; i < sections.length && !all; i++) {
			if (sections[i].isInstance(screen)) {
				append(TextResources.getText(texts[i]));
				return;
			}
		}
		// The general text comes first, then every section's help, with a blank line after each.
		append(TextResources.getText(37) + "\n\n");
		for (int i = 0; i < texts.length; i++) {
			append(TextResources.getText(texts[i]) + "\n\n");
		}
	}
}
