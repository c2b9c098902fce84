package unnamed;

/**
 * Server reply of type 22.
 */
public final class SettingsMenuItem extends XmlDocument2 {

    /**
     * Creates the reply around its document.
     *
     * @param document the reply document.
     */
    public SettingsMenuItem(XmlDocument document) {
        // Create the item
        super(22,document);
    }

}
