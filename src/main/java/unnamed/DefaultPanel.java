package unnamed;

/**
 * Server reply of type 8.
 */
public final class DefaultPanel extends XmlDocument2 {
	
	public DefaultPanel(XmlDocument document) {
		super(8, document);
	}
}
