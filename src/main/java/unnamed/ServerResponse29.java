/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 29.
 */
package unnamed;

public final class ServerResponse29 extends XmlDocument2 {
	public ServerResponse29(XmlDocument document) {
		super(29, document);
	}
}
