/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 32.
 */
package unnamed;

public final class ServerResponse32 extends XmlDocument2 {
	public ServerResponse32(XmlDocument document) {
		super(32, document);
	}
}
