/*
 * Passes the fixed number 33 and the document to XmlDocument2.
 */
package unnamed;

public final class MenuCommand33 extends XmlDocument2 {
	
	public MenuCommand33(XmlDocument document) {
		super(33, document);
	}
	
}
