package unnamed;

/**
 * An item of type 22 attached to a parent.
 */
public final class SettingsMenuItem extends XmlDocument2 {

    /**
     * Creates a new item based on a parent attachment.
     *
     * @param parent   the parent item.
     */
    public SettingsMenuItem(XmlDocument parent) {
        // Create the item
        super(22,parent);
    }

}
