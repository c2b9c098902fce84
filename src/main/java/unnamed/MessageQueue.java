package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The status messages painted over a map screen, one line each from the top. A message with a
 * negative duration stays until it is handed back; the others expire.
 */
public final class MessageQueue {
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private Screen screen;
	private Vector messages = new Vector();
	/**
	 * The clock starts at construction, so the first paint counts all the time since then against
	 * every message.
	 */
	private long lastPaint = System.currentTimeMillis();

	public MessageQueue(Screen screen) {
		this.screen = screen;
	}

	public final synchronized TimedMessage createMessage(String text, long durationMs, int kind) {
		TimedMessage message = new TimedMessage(this, text, durationMs, kind, kind);
		messages.addElement(message);
		return message;
	}

	/**
	 * Hands a message back to its queue, which ends it.
	 */
	public final synchronized void endMessage(TimedMessage message) {
		message.visible = false;
		messages.removeElement(message);
	}

	public final synchronized void paint(Graphics g) {
		long now = System.currentTimeMillis();
		int y = 2;
		for (int i = 0; i < messages.size(); i++) {
			TimedMessage message = (TimedMessage) messages.elementAt(i);
			// Messages age only while painting, by the gap between paints. A message does not
			// expire while the screen is not painted.
			message.elapsed += (int) (now - lastPaint);
			if (message.durationMs >= 0 && message.elapsed >= message.durationMs) {
				message.visible = false;
				// The i-- keeps the next message from being skipped after a removal.
				messages.removeElementAt(i--);
				continue;
			}
			int width = font.stringWidth(message.text) + 8;
			g.setColor(0x3E2F2E);
			// The box is 8 px wider and 4 px taller than the text, centred on the screen.
			g.fillRect((screen.getHost().getWidth() - width) / 2, y, width, font.getHeight() + 4);
			g.setColor(0xFFFFFF);
			g.setFont(font);
			g.drawString(message.text, screen.getHost().getWidth() / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
			// Each line takes the font height plus 6, which leaves a 2 px gap. For example, a 12
			// px font gives a 16 px box, and the next message starts at y 20.
			y += font.getHeight() + 6;
		}
		lastPaint = now;
	}
}
