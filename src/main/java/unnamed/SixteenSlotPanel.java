package unnamed;

public final class SixteenSlotPanel extends XmlDocument2 {
	public SixteenSlotPanel(XmlDocument document)
	{
		// Server reply of type 16.
		super(16, document);
	}
}
