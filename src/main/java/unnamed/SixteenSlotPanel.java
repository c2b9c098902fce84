package unnamed;

public final class SixteenSlotPanel extends SlotPanel {
	public SixteenSlotPanel(PanelListener hl)
	{
		// A slot panel with sixteen slots.
		super(16, hl);
	}
}
