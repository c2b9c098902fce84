package unnamed;

public final class FourSlotPanel extends SlotPanel {
    public FourSlotPanel(PanelListener hl)
	{
		// A slot panel with four slots.
		super(4, hl);
	}
}
