/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 24.
 */
package unnamed;

public final class ServerResponse24 extends XmlDocument2 {
	public ServerResponse24(XmlDocument document) {
		super(24, document);
	}
}
