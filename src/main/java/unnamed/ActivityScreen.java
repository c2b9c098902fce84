/*
 * Builds a three-field form stacked under a header image and a shadow strip, links the fields in a
 * one-column grid for arrow-key focus, and paints every part over a blue fill.
 */
package unnamed;

/**
 * The form that creates an account: name, password and e-mail, sent with the Register command.
 */
public final class ActivityScreen extends BackgroundScreen {
	public InputField nameField;
	public InputField passwordField;
	public InputField emailField;
	private ImageSprite header;
	private ImageSprite shadow;
	private MainDisplay view;

	public ActivityScreen(TrackManager model, MainDisplay view, String username, String password) {
		super(view);
		this.view = view;
		// One column and three rows, filled below with the name, password and e-mail fields from
		// top to bottom, so Up and Down step between them in that order.
		GridCursor cursor = new GridCursor(1, 3, this);
		header = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"), 0, 0, this);
		setBackground(header);
		shadow = new ImageSprite(ResourceUtil.loadImage("/resources/screen/settings/sh_userdetails.png"), 8, header.getImageHeight(), this);
		// Fields stack downward: the first starts below the header and shadow, and each later one
		// at the previous y plus the preferred height of the field above.
		int y = header.getImageHeight() + shadow.getImageHeight();
		nameField = new InputField(TextResources.getText(22), MainDisplay.smallFont, -1, 10, y, getHost().getWidth() - 20,
				username, MainDisplay.defaultFont, -1, false, false, this);
		y += nameField.getPreferredHeight();
		passwordField = new InputField(TextResources.getText(23), MainDisplay.smallFont, -1, 10, y, getHost().getWidth() - 20,
				password, MainDisplay.defaultFont, -1, false, false, this);
		y += passwordField.getPreferredHeight();
		emailField = new InputField("Email", MainDisplay.smallFont, -1, 10, y, getHost().getWidth() - 20,
				"", MainDisplay.defaultFont, -1, false, false, this);
		cursor.setCell(1, 1, nameField);
		cursor.setCell(1, 2, passwordField);
		cursor.setCell(1, 3, emailField);
		setLayout(cursor);
		// Focus starts on the name field, so the first typed keys go into it.
		nameField.requestFocus();
	}

	/**
	 * The order is needed: the fill goes first and the images and fields after it, so each later
	 * part draws on top of the earlier ones.
	 */
	public final void paintContent() {
		graphics.setColor(0x2c45a1);
		graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
		header.paint(graphics);
		shadow.paint(graphics);
		nameField.paint(graphics);
		passwordField.paint(graphics);
		emailField.paint(graphics);
	}
}
