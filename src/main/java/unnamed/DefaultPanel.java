package unnamed;

/**
 * Panel with the fixed type 8 passed to XmlDocument2.
 */
public final class DefaultPanel extends XmlDocument2 {
	
	public DefaultPanel(XmlDocument appManager) {
		super(8, appManager);
	}
}
