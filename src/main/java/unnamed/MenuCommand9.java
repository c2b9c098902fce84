/*
 * Passes the fixed number 9 and the document to XmlDocument2.
 */
package unnamed;

public final class MenuCommand9 extends XmlDocument2 {

	public MenuCommand9(XmlDocument document) {
		super(9, document);
	}

}
