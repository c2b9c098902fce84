/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 26.
 */
package unnamed;

public final class ServerResponse26 extends XmlDocument2 {
	public ServerResponse26(XmlDocument document) {
		super(26, document);
	}
}
