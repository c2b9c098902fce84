/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 6.
 */
package unnamed;

public final class ServerResponse6 extends XmlDocument2 {
	public ServerResponse6(XmlDocument document) {
		super(6, document);
	}
}
