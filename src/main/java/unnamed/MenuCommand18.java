/*
 * Passes the fixed number 18 and the document to XmlDocument2.
 */
package unnamed;

public final class MenuCommand18 extends XmlDocument2 {
	
	public MenuCommand18(XmlDocument document) {
		super(18, document);
	}
	
}
