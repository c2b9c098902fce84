package unnamed;

public final class KeyInputHandler
	{
		private TrackManager app;

		/**
		 * Digits rejected for alpha-only boxes; '8' appears twice, which does not change the
		 * result.
		 */
		private char[] validChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '8', '9' };

		public KeyInputHandler(ListenerRegistry ct, TrackManager tt)
		{
			this.app = tt;
		}

		public final void handleKey(VirtualKeyboard key) {
			InputField tb = this.app.getController().getListPicker().getTextBox();

			Character chr = key.getCurrentChar();

			// Compared by reference against the keyboard's backspace constant.
			if (chr == VirtualKeyboard.BACKSPACE_CHAR) {
				tb.backspace();
				return;
			}
			if (chr != null) {
				// digits are ignored when the box does not accept them
				if (tb.isAlphaOnly()) {
					char c = key.getCurrentChar();

					boolean valid = false;
					for (int x = 0; x < this.validChars.length; x++) {
						if (this.validChars[x] == c) {
							valid = true;
							break;
						}
					}
					// A digit in an alpha-only box is dropped without feedback.
					if (valid) {
						return;
					}

				}

				// Any other non-null character is appended.
				tb.insertChar(key.getCurrentChar().charValue());
			}
		}
	}
