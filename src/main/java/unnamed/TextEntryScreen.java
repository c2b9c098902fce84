/*
 * Shows an input field above an on-screen keyboard whose grid becomes the focus layout. The
 * constructor records the field's position and text, then moves the field under the header.
 * restoreState puts back both the position and the text, while restorePosition puts back only the
 * position, so edits are kept.
 */
package unnamed;

public final class TextEntryScreen extends Screen
	{
		public VirtualKeyboard keyboard;

		private InputField textBox;
		private ImageSprite header;

		private int savedX;
		private int savedY;
		private String savedText;

		public TextEntryScreen(MainDisplay view, InputField textBox, ImageSprite background)
		{
			super(view);

			this.textBox = textBox;
			header = background;
			
			savedX = this.textBox.getX();
			savedY = this.textBox.getY();

			savedText = this.textBox.getText(); 

			// Places the field 10 pixels in from the left and 5 pixels below the header image.
			textBox.setX(10);
			textBox.setY(background.getImageHeight() + 5);

			keyboard = new VirtualKeyboard(this);

			setLayout(keyboard.getGrid());
		}

		public final InputField getTextBox()
		{
			return textBox;
		}

		public final void paintContent()
		{
			graphics.setColor(2901409);
			graphics.fillRect(0, 0, host.getWidth(), host.getHeight());

			header.paint(graphics);
			textBox.paint(graphics);

			// The keyboard panel covers the bottom 120 pixels, with two divider lines just above
			// it. The fill of 124 starts 4 pixels higher so that it still reaches the screen
			// bottom.
			int y = host.getHeight() - 120;

			graphics.setColor(63, 64, 60);

			graphics.drawLine(0, y - 6, host.getWidth(), y - 6);

			graphics.setColor(0, 0, 0);

			graphics.drawLine(0, y - 5, host.getWidth(), y - 5);

			graphics.setColor(87, 88, 86);

			graphics.fillRect(0, y - 4, host.getWidth(), 124);

			keyboard.paint(graphics);
		}
		
		// puts the text box back where it was and restores its text
		public final void restoreState()
        {
		    this.textBox.setX(savedX);
		    this.textBox.setY(savedY);
		    this.textBox.setText(savedText);
        }

        public final void restorePosition()
        {
            this.textBox.setX(savedX);
            this.textBox.setY(savedY);
        }
	}
