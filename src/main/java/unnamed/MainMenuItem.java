package unnamed;

/**
 * Server reply of type 10.
 */
public final class MainMenuItem extends XmlDocument2 {

    /**
     * Creates the reply around its document.
     *
     * @param document the reply document.
     */
    public MainMenuItem(XmlDocument document) {
        // Create the item
        super(10,document);
    }

}
