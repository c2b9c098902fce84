package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is the parent of all GUI components and provides the following
 * functionality:
 *  - Event focus.
 *  - Event listener interface.
 */
public abstract class Control {
    
    /**
     * The image used by all controls for the "cursor".
     */
    public static Image cursorImage = null;
    
    /**
     * Defines whether this control has been highlighted
     */
    private boolean focused = false;
    
    /**
     * Defines whether this control is enabled.
     */
    boolean enabled  = true;
    
    /**
     * The host screen for this item.
     */
    Screen host;
    
    /**
     * A vector of listeners.
     */
    private Vector listeners;
    
    /**
     * Creates a new GUI component.
     *
     * @param host     the screen this belongs to.
     */
    public Control(Screen host) {
        // Save the host
        this.host = host;
        
        // Build the listener space
        listeners = new Vector();
        
        // Build the image (if required)
        if(cursorImage == null)
            cursorImage = ResourceUtil.loadImage("/resources/ui/cursor.png");
    }
    
    /**
     * Checks whether this control is focused.
     *
     * @return  <code>true</code> if it is,
     *          <code>false</code> if not.
     */
    public final boolean isFocused() {
        return focused;
    }
    
    /**
     * Requests a change of focus on this control.
     */
    public final void requestFocus() {
        // Decide whether we turn on/off
        if(focused) {
            // A second call turns focus off, so calling this on a control that already has focus
            // removes it.
            focused = false;
        } else {
            focused = true;
            // Listeners get event type 1 only when focus is gained; losing focus sends nothing and
            // does not clear the screen's focus.
            notifyListeners(1);
            host.setFocus(this);
        }
    }
    
    /**
     * Checks whether this item is enabled.
     *
     * @return  <code>true</code> if it is,
     *          <code>false</code> if not.
     */
    public final boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Sets the enabled state and notifies the listeners.
     *
     * @param flag  <code>true</code> to turn on,
     *              <code>false</code> to turn off.
     */
    public final void setEnabled(boolean flag) {
        enabled = flag;
        // Listeners are notified with type 2 even when the enabled value does not change.
        notifyListeners(2);
    }
    
    /**
     * Paints the control contents.
     *
     * @param graphics the graphics canvas.
     */
    public abstract void paint(Graphics graphics);
    
    /**
     * Adds a listener to this item events.
     *
     * @param listener  the listener to add.
     */
    public final void addListener(SelectionListener listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Notifies all attached listeners.
     *
     * @param type  the type of the event.
     */
    public final void notifyListeners(int type) {
        // Traverse the list of listeners
        for(int i = 0; i < listeners.size(); i++) {
            SelectionListener listener = (SelectionListener)listeners.elementAt(i);
            // Event types used in this code: 1 focus gained, 2 enabled changed; other types come
            // from subclasses.
            listener.onItemSelected(this,type);
        }
    }
    
}
