package unnamed;

public final class FourSlotPanel extends XmlDocument2 {
    public FourSlotPanel(XmlDocument document)
	{
		// Server reply of type 4.
		super(4, document);
	}
}
