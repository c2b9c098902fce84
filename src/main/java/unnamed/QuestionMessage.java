/*
 * Draws a message box holding a question, with a question icon, and records an integer type that
 * callers read back through getType.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuestionMessage extends MessageBox {
	private Image icon;
	private int type;
	
	public QuestionMessage(final int type, String question, Font font, int fillColor, int textColor, Command[] buttons, Screen screen) {
		// The text colour argument is ignored; -1, white, is passed instead.
		super(question, font, fillColor, -1, buttons, screen);
		this.type = type;
		icon = ResourceUtil.loadImage("/resources/message/question.png");
	}
	
   	public final void paint(Graphics g)	{
   		// The icon is drawn after the text so it sits on top. Its top-right corner is at the
   		// host's right edge, 10 pixels higher than the buffer height above the bottom.
   		super.paint(g); //draw the text
   		//now draw the icon
   		g.drawImage(icon,host.getHost().getWidth(),host.getHost().getHeight()- getBuffer().getHeight()-10,Graphics.RIGHT | Graphics.TOP);
   	}
   	
	public final int getType() {
		return type;
	}
}
