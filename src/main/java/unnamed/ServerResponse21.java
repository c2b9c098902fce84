/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 21.
 */
package unnamed;

public final class ServerResponse21 extends XmlDocument2 {
	public ServerResponse21(XmlDocument document) {
		super(21, document);
	}
}
