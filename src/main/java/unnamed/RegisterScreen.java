/*
 * Login details screen: a name field and a password field stacked under the settings header and a
 * shadow image, followed by register and create buttons. Each element's y is the previous y plus
 * that element's height, with a 3-pixel gap before each button, so changing one height moves
 * everything below it. A one-column, four-row GridCursor holds the four focusable items in
 * top-to-bottom order, and focus starts on the name field. Callers read the typed values from the
 * public fields and attach one listener to both buttons through setButtonListener.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class RegisterScreen extends BackgroundScreen {
	public InputField nameField;
	public InputField passwordField;
	private ImageSprite header;
	private ImageSprite shadow;
	private MenuButton createButton;
	private MenuButton registerButton;
	private MainDisplay view;

	public RegisterScreen(TrackManager model, MainDisplay view,
			String username, String password) {
		super(view);
		this.view = view;
		GridCursor cursor = new GridCursor(1, 4, this);
		header = new ImageSprite(ResourceUtil.loadImage("/resources/screen"
				+ "/settings/pg_settings.png"), 0, 0, this);
		setBackground(header);
		int headerHeight = header.getImageHeight();
		shadow = new ImageSprite(ResourceUtil.loadImage("/resources/screen"
				+ "/settings/sh_userdetails.png"), 8, headerHeight, this);
		int y = headerHeight + shadow.getImageHeight();
		// A label colour of -1 has every RGB bit set, so setColor draws these labels white.
		nameField = new InputField(TextResources.getText(22), MainDisplay.smallFont,
				-1, 10, y, getHost().getWidth() - 20, username,
				MainDisplay.defaultFont, -1, false, false, this);
		y += nameField.getPreferredHeight();
		passwordField = new InputField(TextResources.getText(23), MainDisplay.smallFont,
				-1, 10, y, getHost().getWidth() - 20, password,
				MainDisplay.defaultFont, -1, false, false, this);
		y += passwordField.getPreferredHeight();
		y += 3;
		Image registerImage = ResourceUtil
				.loadImage("/resources/buttons/but-register.png");
		Image registerOnImage = ResourceUtil
				.loadImage("/resources/buttons/but-register-on.png");
		registerButton = new MenuButton("but-register", 10, y, registerImage,
				registerOnImage, this);
		y += registerImage.getHeight();
		y += 3;
		Image createImage = ResourceUtil
				.loadImage("/resources/buttons/but-create.png");
		Image createOnImage = ResourceUtil
				.loadImage("/resources/buttons/but-create-on.png");
		createButton = new MenuButton("but-create", 10, y, createImage,
				createOnImage, this);
		cursor.setCell(1, 1, nameField);
		cursor.setCell(1, 2, passwordField);
		cursor.setCell(1, 3, registerButton);
		cursor.setCell(1, 4, createButton);
		setLayout(cursor);
		nameField.requestFocus();
	}

	public final void paintContent() {
		graphics.setColor(0x2c45a1);
		graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
		header.paint(graphics);
		shadow.paint(graphics);
		nameField.paint(graphics);
		passwordField.paint(graphics);
		registerButton.paint(graphics);
		createButton.paint(graphics);
	}

	/**
	 * Both buttons report to the same listener, which has to tell them apart itself.
	 */
	public final void setButtonListener(SelectionListener listener) {
		createButton.addListener(listener);
		registerButton.addListener(listener);
	}
}
