package unnamed;

/**
 * Server reply of type 10.
 */
public final class XmlBlockNode extends XmlDocument2
{
	public XmlBlockNode(XmlDocument document)
	{
		super(10, document);
	}
}
