/*
 * Builds an XmlDocument2 with type code 23 for the given document.
 */
package unnamed;

public final class XmlListNode extends XmlDocument2
{
	public XmlListNode(XmlDocument document)
	{
		super(23, document);
	}
}
