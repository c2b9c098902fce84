package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class UploadHandler extends BaseCommand {
	public UploadHandler(MapMyTracks midlet, TrackManager model,
			MainDisplay view) {
		super(midlet, model, view);
	}
	/**
	 * Cycles the distance unit of the tracking view: nautical miles, miles, kilometres.
	 */
	public final Object[] execute() {
		// Steps through 0, 1 and 2 and wraps past 2, so unit 2 is followed by 0.
		int unit = model.getUnit() + 1;
		if (unit > 2) {
			unit = 0;
		}
		model.setUnit(unit);
		return null;
	}
}
