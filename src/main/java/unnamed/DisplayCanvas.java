package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/*
* Canvas that shows the current Screen and an optional message box
* drawn on top of it.
* 
*/
public class DisplayCanvas extends Canvas {

	/**
	 * Shared by every screen and message box, so the fonts are created once per class load.
	 */
	public static final Font smallFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL),defaultFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM); //static references to fonts
	private Screen previousScreen,currentScreen;
	private boolean messageShown=false;
	private MessageBox message=null;
	protected Display display;
	protected CommandListener commandListener;
	private Vector commands = new Vector();
	public int columnWidth;

	/**
	 * The canvas is tied to the MIDlet's single Display, which setScreen uses to bring it forward.
	 */
	public DisplayCanvas(MIDlet midlet) {
		super();
		display = Display.getDisplay(midlet);
	}

	/**
	 * The message box is painted last so it overlays the screen.
	 */
	public void paint(Graphics g) {
		if (currentScreen != null) //first paint normal screen (ie map/list)
			currentScreen.paint(g, 0, 0); //can also pass offset to move around
		if (message !=null) //and now overlay dialog box
			message.paint(g);
	}

	public void setCommandListener(CommandListener listener) {
		commandListener = listener;
	}
	
	public final int getColumnWidth() {
		return columnWidth;
	}

	public final Screen getCurrentScreen() {
		return currentScreen;
	}

	/*
	 *Switch to the specified screen.
	 */
	public final void setScreen(Screen screen, boolean hidePrevious,boolean showCommands) {
		try {
			if(currentScreen != screen) 
				previousScreen=currentScreen; //save old screen if necessary
		
			// The listener is set again on every switch because forms shown through showForm take
			// the same listener.
			super.setCommandListener(commandListener); //pass request up to super class
			setFullScreenMode(false); //make sure this is reset
				
			// Commands are cleared only when a screen was already shown and the new one does not
			// keep them.
			if(currentScreen != null && !showCommands) 
				removeCommands();//clear out the commands from the last screen			 

			if (display.getCurrent()!=this) //if we aren't current screen
				display.setCurrent(this); //init this canvas
		
			currentScreen = screen; //now swap the screen
			repaint();
		} catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * previousScreen is set here first, so it ends up as the old screen even when setScreen sees
	 * the same screen.
	 */
	public final void showScreen(Screen screen) {
		previousScreen = currentScreen;
		setScreen(screen,false,true);
	}
	
	public final Screen getPreviousScreen() {
		return previousScreen;
	}
	
	public final void showForm(Form form) {
		previousScreen = currentScreen;
		display.setCurrent(form);
		form.setCommandListener(commandListener);
	}
	
	public final void showAlert(Alert alert) {
		previousScreen = currentScreen;
		display.setCurrent(alert);
	}
	
	/**
	 * Key events are forwarded only while a screen is shown; otherwise they are dropped.
	 */
	public void keyPressed(int keyCode) {
		if(currentScreen != null) 
			currentScreen.dispatchKey(keyCode,0); //0 = press, 1 = repeat, 2 = release
	}
	
	public void keyRepeated(int keyCode) {
		if(currentScreen != null) 
			currentScreen.dispatchKey(keyCode,1);
	}
	
	public void keyReleased(int keyCode) {
		if(currentScreen != null) 
			currentScreen.dispatchKey(keyCode,2);
	}
	
	/**
	 * Re-adds the remembered commands without recording them again, so the list keeps no
	 * duplicates.
	 */
	public final void restoreCommands(){
		for(int i=0;i<commands.size();i++){
			super.addCommand((Command)commands.elementAt(i));
		}
	}
	
	/**
	 * Every command added here is remembered so it can be restored after a message box hides it.
	 */
	public void addCommand(Command command){
		commands.addElement(command);
		super.addCommand(command);
		repaint();
	}
	
	public final void removeCommands(){
		for(int i=0;i<commands.size();i++)
			removeCommand((Command)commands.elementAt(i));
	
		commands.removeAllElements();
	}
	
	/**
	 * The screen's commands are removed but kept in the list so hideMessage can restore them.
	 */
	public final void showMessage(MessageBox msg) {
		message = msg;
		messageShown = true;
		
		//remove the commands of the current screen while the message is shown
		for(int i=0;i<commands.size();i++) {
			System.out.println("removing command");
			this.removeCommand((Command)commands.elementAt(i));
		}
		
		for(int i=0;i<msg.getButtons().length;i++) {
			System.out.println("Adding message command");
			super.addCommand(msg.getButtons()[i]);
		}

		repaint();
	}
	
	/**
	 * Calling this with no message shown does nothing.
	 */
	public final void hideMessage() {
		if(message == null) {
			System.out.println("no message");
			return;
		}
		
		for(int i=0;i<message.getButtons().length;i++) {
			System.out.println("Removing message command");
			removeCommand(message.getButtons()[i]);
		}
	
		for(int i=0;i<commands.size();i++) {
			System.out.println("Adding command");
			super.addCommand((Command)commands.elementAt(i));
		}
	
		message = null;
		messageShown = false;
		repaint();
	}
	
	public final MessageBox getMessage() {
		return message;
	}
		
	public final boolean isMessageShown() {
		return messageShown;
	}
}
