/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 2.
 */
package unnamed;

public final class ServerResponse2 extends XmlDocument2 {
	public ServerResponse2(XmlDocument document) {
		super(2, document);
	}
}
