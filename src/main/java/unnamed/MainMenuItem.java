package unnamed;

/**
 * An item of type 10 attached to a parent.
 */
public final class MainMenuItem extends XmlDocument2 {

    /**
     * Creates a new item based on a parent attachment.
     *
     * @param parent   the parent item.
     */
    public MainMenuItem(XmlDocument parent) {
        // Create the item
        super(10,parent);
    }

}
