/*
 * Single-line text entry control that draws a label, a white box and the visible slice of its
 * text, and turns phone keypad presses into characters. For each press, handleKey decides whether
 * the key starts a new character (insertChar, which advances the caret) or cycles the one just
 * typed (applyChar, which overwrites the character before the caret), and resolveKey maps the key
 * to that character. Editing and paint share caretPos and scrollOffset: edits move the caret, and
 * paint scrolls so the caret stays inside the box. Preset text counts as empty and is replaced by
 * the first key typed at the start.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InputField extends Control implements Focusable {
	private String label;
	private Font labelFont;
	private int labelColor;
	private int x;
	private int y;
	private int width;
	private int fieldHeight;
	private String content;
	private Font contentFont;
	private int maxLength;
	/**
	 * Index in content where the next character goes, from 0 to content.length().
	 */
	private int caretPos = 0;
	private boolean capsLock = false;
	/**
	 * Stays true from construction or setText until the character after the first typed one; the
	 * first typed character sets justTyped, and the next insertChar clears both flags and
	 * capsLock.
	 */
	private boolean autoCapitalize = true;
	private boolean justTyped = false;
	private static int padding = 3;
	/**
	 * Index of the first character drawn; paint raises it and moveLeft lowers it.
	 */
	private int scrollOffset = 0;
	private boolean upperCaseFirst;
	private boolean alphaOnly;
	private String[] keyLetters;
	private String digits = "0123456789";
	private boolean initialAlphaOnly = false;
	private boolean symbolPending = false;
	/**
	 * Time of the last accepted keypad character, and 0 when there is none or after caret
	 * movement; together with lastKeyName it decides whether the next press cycles.
	 */
	private long lastKeyTime = 0;
	private Character lastChar;
	private String lastKeyName;
	private int multiTapTimeout = 1000;

	public InputField(String label, Font labelFont, int labelColor, int x, int y,
			int width, String content, Font contentFont, int contentColor,
			boolean upperCaseFirst, boolean alphaOnly, Screen screen) {
		super(screen);
		this.label = label;
		this.labelFont = labelFont;
		this.labelColor = labelColor;
		this.x = x;
		this.y = y;
		this.width = width;
		// Box height is the content font height plus padding above and below; a 14-pixel font
		// gives 14 + 6 = 20.
		this.fieldHeight = contentFont.getHeight() + (2 * padding);
		this.content = content;
		this.contentFont = contentFont;
		this.maxLength = -1;
		this.upperCaseFirst = upperCaseFirst;
		this.alphaOnly = alphaOnly;
		this.initialAlphaOnly = alphaOnly;
		keyLetters = new String[] { " 0", "1,-@_.?&!*#", "abc2", "def3",
				"ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
		screen.addListener(this);
	}

	public final int getPreferredHeight() {
		// Label line plus box plus a 6-pixel gap; with a 12-pixel label font and a 20-pixel box
		// that is 38.
		return fieldHeight + labelFont.getHeight() + 6;
	}

	public final void paint(Graphics g) {
		g.setColor(labelColor);
		g.setFont(labelFont);
		g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		// The two overlapping rectangles, one inset horizontally and one vertically, leave the
		// four corner pixels unfilled.
		g.fillRect(x + 1, y + labelFont.getHeight(), width - 2, fieldHeight);
		g.fillRect(x, y + labelFont.getHeight() + 1, width, fieldHeight - 2);
		g.setFont(contentFont);
		// Moves the first drawn character right until the text from it to the caret is narrower
		// than the inner width, so the caret stays visible.
		if (contentFont.stringWidth(content.substring(scrollOffset, caretPos)) >= (width - (2 * padding))) {
			while (contentFont.stringWidth(content.substring(scrollOffset,
					caretPos)) >= (width - (2 * padding))) {
				scrollOffset++;
			}
		}
		String substring = "";
		// Appends characters from scrollOffset while their total width fits the inner width (100 -
		// 6 = 94 pixels for a 100-pixel field); the first character that would overflow ends the
		// loop.
		for (int i = scrollOffset, spaceLeft = width - (2 * padding); spaceLeft >= 0;) {
			if (i < content.length()) {
				if (spaceLeft - contentFont.charWidth(content.charAt(i)) >= 0) {
					substring = substring + content.charAt(i);
				}
				spaceLeft -= contentFont.charWidth(content.charAt(i));
			} else {
				break;
			}
			i++;
		}
		g.setColor(0, 0, 0);
		g.drawString(substring, x + padding,
				y + labelFont.getHeight() + padding,
				Graphics.TOP | Graphics.LEFT);
		// draw caret
		if (isFocused()) {
			// draw cursor
			g.drawLine(x
					+ contentFont.stringWidth(content.substring(scrollOffset,
							caretPos)) + padding, y + labelFont.getHeight() + padding,
					x
							+ contentFont.stringWidth(content.substring(
									scrollOffset, caretPos)) + padding, y
							+ labelFont.getHeight() + fieldHeight - padding);
			g.drawImage(cursorImage,
					x + width + 2, y + labelFont.getHeight() + fieldHeight + 2,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public final String getText() {
		return content;
	}

	private void applyChar(char ch) {
		boolean insertable = true;
		// A maxLength of -1 means no limit; at the limit only a space is still applied.
		if (maxLength != -1 && ch != ' ') {
			if (content.length() >= maxLength) {
				insertable = false;
			}
		}
		if (insertable) {
			String before = "";
			String after = "";
			if (caretPos != 0) {
				// With content "abc" and the caret at 3, before is "ab" and after is empty, so
				// applying 'd' gives "abd" and the caret stays at 3.
				before = content.substring(0, caretPos - 1);
			}
			if (caretPos <= content.length() - 1) {
				after = content.substring(caretPos, content.length());
			}
			// This sentinel deletes the character before the caret instead of replacing it.
			if (ch == (char) -1) {
				content = before + after;
				return;
			}
			if (capsLock) {
				ch = Character.toUpperCase(ch);
			} else if (upperCaseFirst && justTyped == true) {
				ch = Character.toUpperCase(ch);
			}
			content = before + ch + after;
		}
	}

	public final void insertChar(char ch) {
		if (justTyped) {
			autoCapitalize = false;
			capsLock = false;
			justTyped = false;
		}
		boolean insertable = true;
		if (maxLength != -1) {
			if (content.length() >= maxLength) {
				insertable = false;
			}
		}
		if (insertable) {
			// The first character typed at the start discards the preset text.
			if (autoCapitalize && caretPos == 0) {
				content = "";
			}
			String before = null;
			String after = "";
			before = content.substring(0, caretPos);
			if (caretPos <= content.length() - 1) {
				after = content.substring(caretPos, content.length());
			}
			if (capsLock) {
				ch = Character.toUpperCase(ch);
			} else if (autoCapitalize && upperCaseFirst) {
				ch = Character.toUpperCase(ch);
			}
			content = before + ch + after;
			moveRight();
			if (autoCapitalize) {
				justTyped = true;
			}
		}
	}

	public final void backspace() {
		applyChar((char) -1);
		moveLeft();
		// An emptied field that began letters-only goes back to letters-only.
		if (content.length() == 0 && initialAlphaOnly == true) {
			alphaOnly = initialAlphaOnly;
		}
	}

	private void moveLeft() {
		if (caretPos != 0) {
			caretPos--;
		}
		// Scrolls back one character when the caret passes the left edge of the drawn text.
		if (caretPos < scrollOffset) {
			scrollOffset--;
		}
	}

	private void moveRight() {
		if (caretPos != content.length()) {
			caretPos++;
		}
	}

	private Character resolveKey(int keyCode, String keyName, Character lastKey) {
		// A four-character key name is reduced to its last character before matching.
		if (keyName.length() == 4) {
			keyName = String.valueOf(keyName.charAt(3));
		}
		if (keyName.equals("SPACE")) {
			return new Character(' ');
		} else if (digits.indexOf(keyName) != -1) {
			int digit = Integer.parseInt(keyName);
			String letters = keyLetters[digit];
			try {
				// BlackBerry: the key name's character is used as is
				Class.forName("net.rim.device.api.system.Application");
				char numChar = keyName.charAt(0);
				if (alphaOnly) {
					try {
						// In alphaOnly a digit key name yields null, so nothing is entered.
						Integer.parseInt(numChar + "");
						return null;
					} catch (Exception e) {
						return new Character(numChar);
					}
				}
				return new Character(numChar);
			} catch (Exception e) {
				// use multi-tap technology...
				if (lastKey == null) { // first press ever or paused
					// Key 1 holds its digit at index 0, so alphaOnly starts at ',' instead.
					if (alphaOnly && keyName.equals("1")) {
						return new Character(letters.charAt(1));
					}
					return new Character(letters.charAt(0));
				} else {
					// move on to the next letter, wrapping around at the end
					int index = letters.indexOf(lastKey.toString()) + 1;
					if (keyName.equals("1")) {
						if (alphaOnly && index == letters.length()) {
							index = 1;
						} else if (index == letters.length()) {
							index = 0;
						}
					} else if (alphaOnly && index == letters.length() - 1
							|| index == letters.length()) {
						index = 0;
					}
					return new Character(letters.charAt(index));
				}
			}
		} else {
			// Any key that is not a digit or SPACE is forced to insert as a new character,
			// overriding the choice made in handleKey.
			symbolPending = true;
			if (keyCode == '.') {
				return new Character('.');
			} else if (keyCode == '-') {
				return new Character('-');
			} else if (keyCode < 'a' && keyCode >= 'A') {
				return new Character(keyName.charAt(0));
			} else if (keyCode < '0' || keyCode > '9') {
				if (keyCode <= 'z' && keyCode > '9') {
					return new Character(keyName.toLowerCase().charAt(0));
				}
			} else {
				// A code from '0' to '9' gives that digit; for example, 53 - 48 = 5 gives '5'.
				keyName = keyCode - 48 + "";
				return new Character(keyName.charAt(0));
			}
		}
		return null;
	}

	public final void handleKey(int keyCode, int type) {
		if (isFocused()) {
			// Only type 0 events are handled, and each one ends with a repaint.
			if (type == 0) {
				int gameAction = host.getHost().getGameAction(keyCode);
				if (keyCode == -8 || keyCode == '\b') {
					backspace();
				} else if (keyCode == '#') {
					if (capsLock) {
						capsLock = false;
					} else {
						capsLock = true;
					}
				} else if (keyCode < 0 || keyCode == Canvas.LEFT
						|| keyCode == Canvas.RIGHT) {
					if (gameAction == Canvas.LEFT || keyCode == Canvas.LEFT) {
						moveLeft();
						lastChar = null;
						lastKeyTime = 0;
					} else if (gameAction == Canvas.RIGHT || keyCode == Canvas.RIGHT) {
						moveRight();
						lastChar = null;
						lastKeyTime = 0;
					}
				} else {
					String keyName = host.getHost()
							.getKeyName(keyCode);
					symbolPending = false;
					// A new character when no key is pending; the same key name within
					// multiTapTimeout cycles the last character; otherwise a new character, with
					// alphaOnly true only for an empty field that began letters-only.
					if (lastKeyTime == 0) { // no previous key
						symbolPending = true;
						lastChar = null;
					} else if (System.currentTimeMillis() <= lastKeyTime
							+ multiTapTimeout && lastKeyName.equals(keyName)) {
						symbolPending = false;
					} else {
						symbolPending = true;
						if (content.length() == 0 && initialAlphaOnly == true) {
							alphaOnly = true;
						} else {
							alphaOnly = false;
						}
						lastChar = null;
					}
					// lastChar is null for a new character, so resolveKey gives the key's first
					// option; a null result leaves the field and the timer untouched.
					lastChar = resolveKey(keyCode, keyName, lastChar);
					if (lastChar != null) {
						if (symbolPending) {
							insertChar(lastChar.charValue());
						} else {
							applyChar(lastChar.charValue());
						}
						lastKeyName = keyName;
						lastKeyTime = System.currentTimeMillis();
					}
				}
				host.getHost().repaint();
			}
		}
	}

	public final boolean isEmpty() {
		// While autoCapitalize holds and the caret is at 0, the field reports empty whatever
		// content holds, which covers preset text before typing.
		if (autoCapitalize && caretPos == 0) {
			return true;
		} else if (content.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the caret, scroll and typing state, so the new text again counts as preset text and
	 * is replaced by the first character typed at the start.
	 */
	public final void setText(String text) {
		content = text;
		caretPos = 0;
		scrollOffset = 0;
		autoCapitalize = true;
		alphaOnly = initialAlphaOnly;
		justTyped = false;
	}

	/**
	 * True while the field takes letters only: digits typed on the keyboard are dropped.
	 */
	public final boolean isAlphaOnly() {
		return alphaOnly;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setX(int newX) {
		x = newX;
	}

	public final void setY(int newY) {
		y = newY;
	}
}
