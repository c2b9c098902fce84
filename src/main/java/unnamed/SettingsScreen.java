/*
 * Settings screen for live online syncing, built in one of two modes fixed at construction by
 * storageReady. With local storage it shows a question and an interactive toggle preset from live,
 * focuses the toggle and installs a one-cell GridCursor. Without storage it shows an explanation
 * and a toggle using ghost images, and sets no layout, so nothing takes focus. isLive reads the
 * toggle only in the first mode and otherwise reports true.
 */
package unnamed;

public final class SettingsScreen extends BackgroundScreen {
	private ImageSprite header;
	private ImageSprite shadow;
	private MainDisplay view;
	private ToggleItem liveToggle;
	private Label label;
	private boolean storageReady;

	public SettingsScreen(TrackManager model, MainDisplay view,
			boolean live, boolean storageReady) {
		super(view);
		this.storageReady = storageReady;
		this.view = view;
		// Stays null without storage; it is passed to setLayout only when storage is ready.
		GridCursor cursor = null;
		if (storageReady) {
			cursor = new GridCursor(1, 1, this);
		}
		header = new ImageSprite(ResourceUtil.loadImage("/resources/screen"
				+ "/settings/pg_settings.png"), 0, 0, this);
		setBackground(header);
		int logoHeight = header.getImageHeight();
		shadow = new ImageSprite(ResourceUtil.loadImage("/resources/screen"
				+ "/settings/sh_live.png"), 8, logoHeight, this);
		int y = logoHeight + shadow.getImageHeight();
		if (storageReady) {
			label = new Label("label",
					"Show your position live online as you track?",
					MainDisplay.smallFont, 0xffffff, 20, 8, y, this);
		} else {
			label = new Label("label",
					"Map My Tracks could not access any local storage. Therefore, you cannot store a record of your activities locally. Map My Tracks will sync your activities live online in realtime.",
					MainDisplay.smallFont, 0xffffff, 20, 8, y, this);
		}
		// The long explanation makes the label taller, so the toggle's y follows the label's
		// preferred height plus 4.
		y += label.getPreferredHeight() + 4;
		if (storageReady) {
			liveToggle = new ToggleItem(10, y, view.getWidth() - 20, 28,
					"Sync online live",
					MainDisplay.smallFont, 0xffffff, 0x566ab4, ResourceUtil
							.loadImage("/resources/ui/slider-yes.png"),
					ResourceUtil.loadImage("/resources/ui/slider-no.png"), 0, 0,
					null, live, true, false, this);
		} else {
			liveToggle = new ToggleItem(10, y, view.getWidth() - 20, 28,
					"Sync online live",
					MainDisplay.smallFont, 0xffffff, 0x566ab4, ResourceUtil
							.loadImage("/resources/ui/slider-yes.png"),
					ResourceUtil.loadImage("/resources/ui/slider-no.png"),
					0x566ab4, 0x253986, ResourceUtil
							.loadImage("/resources/ui/slider-yes-ghost.png"),
					live, false, false, this);
		}
		if (storageReady) {
			liveToggle.requestFocus();
		}
		if (storageReady) {
			setLayout(cursor);
		}
	}

	public final void paintContent() {
		graphics.setColor(0x2c45a1);
		graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
		header.paint(graphics);
		shadow.paint(graphics);
		label.paint(graphics);
		liveToggle.paint(graphics);
	}

	public final boolean isLive() {
		if (storageReady) {
			return liveToggle.isActive();
		} else {
			return true;
		}
	}
}
