package unnamed;

public final class FourSlotPanel extends XmlDocument2 {
    public FourSlotPanel(XmlDocument hl)
	{
		// Server reply of type 4.
		super(4, hl);
	}
}
