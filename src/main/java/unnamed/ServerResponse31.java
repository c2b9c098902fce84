/*
 * Hands a parsed XmlDocument to XmlDocument2 together with the fixed code 31.
 */
package unnamed;

public final class ServerResponse31 extends XmlDocument2 {
	public ServerResponse31(XmlDocument document) {
		super(31, document);
	}
}
