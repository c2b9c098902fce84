/*
 * Applies one virtual-keyboard keypress to the text box of the keyboard screen, reached through
 * the model. The backspace character deletes, a digit is dropped when the box is alpha-only, and
 * any other character is inserted.
 */
package unnamed;

public final class KeyInputHandler
	{
		private TrackManager model;

		private char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '8', '9' };

		public KeyInputHandler(ListenerRegistry registry, TrackManager model)
		{
			this.model = model;
		}

		public final void handleKey(VirtualKeyboard key) {
			InputField textBox = this.model.getController().getKeyboardScreen().getTextBox();

			Character character = key.getCurrentChar();

			if (character == VirtualKeyboard.BACKSPACE_CHAR) {
				textBox.backspace();
				return;
			}
			// A null current character leaves the text box unchanged.
			if (character != null) {
				// digits are ignored when the box does not accept them
				if (textBox.isAlphaOnly()) {
					char c = key.getCurrentChar();

					boolean isDigit = false;
					for (int x = 0; x < this.digits.length; x++) {
						if (this.digits[x] == c) {
							isDigit = true;
							break;
						}
					}
					if (isDigit) {
						return;
					}

				}

				textBox.insertChar(key.getCurrentChar().charValue());
			}
		}
	}
