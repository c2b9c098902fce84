package unnamed;

/**
 * Node created with kind 10.
 */
public final class XmlBlockNode extends XmlDocument2
{
	public XmlBlockNode(XmlDocument document)
	{
		super(10, document);
	}
}
