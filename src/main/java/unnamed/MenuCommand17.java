/*
 * Passes the fixed number 17 and the document to XmlDocument2.
 */
package unnamed;

public final class MenuCommand17 extends XmlDocument2 {
	
	public MenuCommand17(XmlDocument document) {
		super(17, document);
	}
	
}
