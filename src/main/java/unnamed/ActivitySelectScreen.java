/*
 * Screen for choosing a default activity from 19 fixed names, each shown with an icon whose path
 * comes from the lower-cased name run through StringUtil.replace with a space and a hyphen. The
 * constructor lays items out top to bottom (header, shadow, label, then the selector), taking each
 * y from the heights above it, and starts the selector on the entry equal to defaultActivity. The
 * selector is the only focused control in a one-cell GridCursor, and getSelectedActivity returns
 * the label it currently shows.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ActivitySelectScreen extends BackgroundScreen {
	private ImageSprite header;
	private ImageSprite shadow;
	private MainDisplay view;
	private SelectorControl activitySelector;
	private Label label;

	public ActivitySelectScreen(TrackManager model, MainDisplay view,
			String defaultActivity) {
		super(view);
		int[] keywords = { -1, 1, 5, 10, 30, 60 };
		this.view = view;
		GridCursor cursor = new GridCursor(1, 1, this);
		header = new ImageSprite(ResourceUtil.loadImage("/resources/screen"
				+ "/settings/pg_settings.png"), 0, 0, this);
		setBackground(header);
		int logoHeight = header.getImageHeight();
		shadow = new ImageSprite(ResourceUtil.loadImage("/resources/screen"
				+ "/settings/sh_activity.png"), 8, logoHeight, this);
		int y = logoHeight + shadow.getImageHeight();
		label = new Label("label", "Select your default activity.",
				MainDisplay.smallFont, 0xffffff, 20, 8, y, this);
		y += label.getPreferredHeight();
		String[] activities = { "Running", "Cycling", "Sailing", "Driving",
				"Walking", "Skiing", "Motor Racing", "Canoeing", "Windsurfing",
				"Orienteering", "Mountaineering", "Skating", "Horse Riding",
				"Hang Gliding", "Gliding", "Snowboarding", "Paragliding",
				"Hot Air Ballooning", "Miscellaneous" };
		// Needs one slot per activity name, since the loop fills images[i] for every index of
		// activities.
		Image[] images = new Image[19];
		// Stays 0, which is "Running", when defaultActivity matches no name or is null, because
		// equals returns false for null.
		int selectedIndex = 0;
		for (int i = 0; i < activities.length; i++) {
			if (activities[i].equals(defaultActivity)) {
				selectedIndex = i;
			}
			images[i] = ResourceUtil.loadImage("/resources/ui/select-"
					+ StringUtil.replace(" ", "-", activities[i].toLowerCase())
					+ ".png");
		}
		activitySelector = new SelectorControl(10, y, view.getWidth() - 20, 28,
				"Activity",
				MainDisplay.smallFont,
				0xffffff, 0x566ab4, images, activities, 0, 0, null, selectedIndex,
				true, this);
		activitySelector.requestFocus();
		setLayout(cursor);
	}

	public final void paintContent() {
		graphics.setColor(0x2c45a1);
		graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
		header.paint(graphics);
		shadow.paint(graphics);
		label.paint(graphics);
		activitySelector.paint(graphics);
	}

	public final String getSelectedActivity() {
		return activitySelector.getSelectedLabel();
	}
}
