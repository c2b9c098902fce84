/*
 * Passes the fixed number 30 and the document to XmlDocument2.
 */
package unnamed;

public final class MenuCommand30 extends XmlDocument2 {
	
	public MenuCommand30(XmlDocument document) {
		super(30, document);
	}
	
}
