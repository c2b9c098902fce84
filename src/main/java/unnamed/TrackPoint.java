package unnamed;

/**
 * One fix of a track: position, elevation, time in ms and as "yyyy-MM-dd HH:mm:ss" (UTC), and the
 * cumulative distance in the track's unit, which Track.changeUnits rewrites.
 */
public final class TrackPoint {
	public final double latitude;
	public final double longitude;
	public final double elevation;
	public final long time;
	public final String timeText;
	/**
	 * Distance is the only field that can change; the others are fixed when the point is created.
	 */
	public double distance;

	public TrackPoint(double latitude, double longitude, double elevation, long time, String timeText, double distance) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.elevation = elevation;
		this.time = time;
		this.timeText = timeText;
		this.distance = distance;
	}
}
