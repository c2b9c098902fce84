package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A screen which asks the users for the details needed to dispatch a new tracking
 * task.
 *
 * The user is able to specify his activity, notes, sharing interval, as well as
 * private or public status and, optionally, live synchronisation.
 */
public final class TrackingScreen extends BackgroundScreen implements SelectionListener {
	private ImageSprite header;

	/**
	 * The input field.
	 */
	public InputField notesField;

	/**
	 * The toggles that we use in this screen.
	 */
	public ToggleItem statusToggle;
	public ToggleItem syncToggle;

	/**
	 * The various selectors used in this screen.
	 */
	public SelectorControl activitySelector;
	public SelectorControl sharingSelector;

	/**
	 * Synchronisation flag.
	 */
	private boolean syncEnabled;

	/**
	 * Creates a new tracking screen.
	 *
	 * @param host
	 *            the hosting canvas.
	 * @param flag
	 *            the initial value of the status toggle.
	 * @param activity
	 *            the initially selected activity.
	 * @param defaultSharing
	 *            the initially selected sharing interval.
	 * @param defaultSync
	 *            the initial value of the sync toggle.
	 * @param enableSync
	 *            whether the sync toggle is shown.
	 */
	public TrackingScreen(MainDisplay view, boolean isPrivate, String activity, int defaultSharing, boolean defaultSync, boolean enableSync) {
		// Create a new menu screen
		super(view);

		// Save the defaults
		syncEnabled = enableSync;

		// Create the menu
		GridCursor cursor = null;
		// The sync row adds a fifth grid cell; the row order here must match the setCell calls
		// below.
		if (enableSync)
			cursor = new GridCursor(1, 5, this);
		else
			cursor = new GridCursor(1, 4, this);

		// Render the background
		header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/tracking/pg_track.png"), 0, 0, this);
		setBackground(header);

		// Render the items
		int y = header.getImageHeight() + 2;
		int selectedActivity = 0;

		// Create the controls
		String[] activityLabels = new String[] { "Running", "Cycling", "Sailing", "Driving", "Walking", "Skiing", "Motor Racing", "Canoeing", "Windsurfing", "Orienteering", "Mountaineering", "Skating", "Horse Riding", "Hang Gliding", "Gliding", "Snowboarding", "Paragliding", "Hot Air Ballooning", "Miscellaneous" };
		// The array size must match the number of labels (19), or the loop below goes out of
		// bounds.
		Image[] activityImages = new Image[19];
		for (int i = 0; i < activityLabels.length; i++) {
			// Check if the currently selected index needs to be updated
			if (activityLabels[i].equals(activity))
				selectedActivity = i;

			// Load the image
			String activityId = StringUtil.replace(" ", "-", activityLabels[i].toLowerCase());
			activityImages[i] = ResourceUtil.loadImage("/resources/ui/select-" + activityId + ".png");
		}
		activitySelector = new SelectorControl(10, y, view.getWidth() - 20, 28, "Activity", MainDisplay.smallFont, 0xffffff, 0x566ab4, activityImages, activityLabels, 0, 0, null, selectedActivity, true, this);
		y += activitySelector.getPreferredHeight();

		// Our notes field
		notesField = new InputField(TextResources.getText(45), MainDisplay.smallFont, 0xffffffff, 10, y, getHost().getWidth() - 20, "", MainDisplay.defaultFont, 0xffffffff, true, false, this);
		y += notesField.getPreferredHeight();

		// Sync status
		if (enableSync) {
			syncToggle = new ToggleItem(10, y, view.getWidth() - 20, 28, "Sync online live", MainDisplay.smallFont, 0xffffff, 0x566ab4, ResourceUtil.loadImage("/resources/ui/slider-yes.png"), ResourceUtil.loadImage("/resources/ui/slider-no.png"), 0, 0, null, defaultSync, true, true, this);
			y += syncToggle.getPreferredHeight();
		}

		// Our status toggle
		statusToggle = new ToggleItem(10, y, view.getWidth() - 20, 28, "Status", MainDisplay.smallFont, 0xffffff, 0x566ab4, ResourceUtil.loadImage("/resources/ui/slider-private.png"), ResourceUtil.loadImage("/resources/ui/slider-public.png"), 0x566ab4, 0x253986, ResourceUtil.loadImage("/resources/ui/slider-private-ghost.png"), isPrivate, true, false, this);
		y += statusToggle.getPreferredHeight();

		// Our sharing selector
		int[] intervals = new int[] { -1, 1, 5, 10, 30, 60 };
		String[] intervalLabels = new String[intervals.length];
		Image[] intervalImages = new Image[intervals.length];
		int selectedInterval = 0;
		for (int i = 0; i < intervals.length; i++) {
			// Access the interval
			int interval = intervals[i];
			// If the default matches no interval, the first entry, "never", is selected.
			if (defaultSharing == interval)
				selectedInterval = i;

			// Figure the image
			if (interval == -1)
				intervalImages[i] = ResourceUtil.loadImage("/resources/ui/select-never.png");
			else if (interval == 1)
				intervalImages[i] = ResourceUtil.loadImage("/resources/ui/select-1-minute.png");
			else
				intervalImages[i] = ResourceUtil.loadImage("/resources/ui/select-" + interval + "-minutes.png");

			// Update the label
			intervalLabels[i] = "" + interval;
		}
		sharingSelector = new SelectorControl(10, y, view.getWidth() - 20, 28, "Sharing?", MainDisplay.smallFont, 0xffffff, 0x566ab4, intervalImages, intervalLabels, 0x566ab4, 0x253986, ResourceUtil.loadImage("/resources/ui/select-never-ghost.png"), selectedInterval, true, this);

		// Setup the layout
		cursor.setCell(1, 1, activitySelector);
		cursor.setCell(1, 2, notesField);
		if (enableSync) {
			cursor.setCell(1, 3, syncToggle);
			cursor.setCell(1, 4, statusToggle);
			cursor.setCell(1, 5, sharingSelector);
		} else {
			cursor.setCell(1, 3, statusToggle);
			cursor.setCell(1, 4, sharingSelector);
		}
		setLayout(cursor);

		// Request focus
		activitySelector.requestFocus();

		// Listen to the sync toggle
		if (enableSync) {
			syncToggle.addListener(this);
			// The controls start enabled, so when sync is off by default the sharing controls are
			// disabled here to match.
			if (defaultSync == false)
				disableSharingControls();
		}
	}

	/**
	 * Paints all the content on the canvas.
	 */
	public final void paintContent() {
		// Reset the canvas
		graphics.setColor(0x2c45a1);
		graphics.fillRect(0, 0, host.getWidth(), host.getHeight());

		// Draw the header
		header.paint(graphics);

		// Paint the field caption and items
		notesField.paint(graphics);
		statusToggle.paint(graphics);
		sharingSelector.paint(graphics);
		activitySelector.paint(graphics);
		if (syncEnabled)
			syncToggle.paint(graphics);
	}

	/**
	 * Invoked when an item is selected.
	 *
	 * @param item
	 *            the selected item.
	 * @param event
	 *            the event that occurred.
	 */
	public final void onItemSelected(Control item, int action) {
		// Check if this is the sync item
		if (item == syncToggle) {
			// Event 3 from the sync toggle enables both sharing controls and event 4 disables
			// them.
			if (action == 3) {
				sharingSelector.setEnabled(true);
				statusToggle.setEnabled(true);
			} else if (action == 4)
				disableSharingControls();
		}
	}


	/**
	 * Disables the sharing controls.
	 */
	private void disableSharingControls() {
		sharingSelector.setEnabled(false);
		statusToggle.setEnabled(false);
	}
}
