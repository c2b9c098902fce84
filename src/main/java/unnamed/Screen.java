package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen which paints its content into its own backbuffer and forwards
 * key events to its registered key listeners. It also holds a cursor layout
 * and the currently focused control.
 */
public abstract class Screen {
    
    /**
     * The canvas that renders this screen.
     */
    protected DisplayCanvas host;
    
    /**
     * Defines whether this screen is active and receiving keys.
     */
    private boolean active = true;
    
    /**
     * A vector of key listeners.
     */
    private Vector listeners;
    
    /**
     * The grid cursor.
     */
    private GridCursor layout = null;
    
    /**
     * Internal backbuffer for double buffering.
     */
    private Image buffer;
    
    /**
     * The backbuffer graphics object.
     */
    protected Graphics graphics;
    
    /**
     * The currently focused control.
     */
    private Control focus = null;
    
    /**
     * Sets the currently focused control.
     *
     * @param control  the control to focus, null to turn off focus.
     */
    public final void setFocus(Control control) {
        // This only records the control; the control's own focused flag is not changed here.
        focus = control;
    }
    
    /**
     * Gets the currently focused control.
     *
     * @return  the current control with focus, null if none is focused.
     */
    public final Control getFocus() {
        return focus;
    }
    
    /**
     * Creates a new screen.
     *
     * @param host  the canvas that renders this screen.
     */
    public Screen(DisplayCanvas host) {
        // Save the host
        this.host = host;
        
        // Build the components lists
        listeners = new Vector();
        
        // Build the graphics backbuffer
        createBuffer();
    }
    
    /**
     * Sets the cursor layout.
     *
     * @param layout  the cursor layout.
     */
    public final void setLayout(GridCursor layout) {
        this.layout = layout;
    }
    
    /**
     * Gets the cursor layout.
     *
     * @return  the cursor layout.
     */
    public final GridCursor getLayout() {
        return layout;
    }
    
    /**
     * Paints the content into the backbuffer and draws the backbuffer at
     * the top left corner of the given graphics context.
     *
     * @param graphics  the system graphics context.
     * @param x  the pixel X coordinate (unused).
     * @param y  the pixel Y coordinate (unused).
     */
    public final void paint(Graphics graphics,int x,int y) {
        // The content is painted into the backbuffer first, so the copy below never shows a
        // half-drawn frame.
        paintContent();
        graphics.drawImage(buffer,0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    /**
     * Paints the content on the screen.
     */
    public abstract void paintContent();
    
    /**
     * Adds a key listener.
     *
     * @param focus  the key listener.
     */
    public final void addListener(Focusable listener) {
        // The same listener added twice will receive each key twice.
        listeners.addElement(listener);
    }
    
    /**
     * Dispatches key events to all registered key listeners.
     *
     * @param keyCode  the key code.
     * @param type     the type of the key event.
     */
    public final void dispatchKey(int keyCode,int type) {
        // Dispatch to the controls
        if(host.isMessageShown() == false && active) {
            // Each key goes to every listener in the order they were added; focus is not used
            // here, so each listener must check its own focus state.
            for(int i = 0; i < listeners.size(); i++) {
                // Retrieve the handler
                Focusable handler = (Focusable)listeners.elementAt(i);
                handler.handleKey(keyCode,type);
            }
        }
    }
    
    /**
     * Gets the canvas host that renders this screen.
     *
     * @return  the canvas host.
     */
    public final DisplayCanvas getHost() {
        return host;
    }
    
    /**
     * Sets whether the screen can be interacted with.
     *
     * @param flag  the flag for the state.
     */
    public final void setActive(boolean flag) {
        active = flag;
    }
    
    /**
     * Creates a new internal backbuffer.
     */
    public final void createBuffer() {
        // The buffer takes the host's current size; call this again after the host changes size,
        // or the screen will draw at the old size.
        buffer = Image.createImage(host.getWidth(),host.getHeight());
        // Subclasses paint through this graphics object, so it is replaced together with the
        // buffer.
        graphics = buffer.getGraphics();
    }
    
}
