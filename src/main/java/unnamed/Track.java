/*
 * Holds one recorded track as a growing Vector of TrackPoint and keeps running statistics as each
 * point arrives. addPoint stores a cumulative distance on every point and updates the total
 * distance, a speed over recent points, the top and average speeds, and a heading taken from the
 * last two points. Upload progress is an index window over the same Vector: takeNewPoints advances
 * uploadedIndex, hasPointsToUpload checks it, and resetUpload rolls it back by one batch.
 * changeUnits rescales the stored distances and speeds between unit systems, and getSplits derives
 * times per whole unit from the cumulative distances.
 */
package unnamed;

import java.util.Vector;

public final class Track 
{
	/**
	 * Points in arrival order; each TrackPoint's distance is cumulative from the first point.
	 */
	private Vector points;
	/**
	 * Sum of the non-NaN segment distances, as returned by GeoMath.distance for the current
	 * unitSystem.
	 */
	private double totalDistance;
	private double speed;
	private double topSpeed;
	private double averageSpeed;
	private double fastestPace;
	private long startTime;
	private long endTime;
	private boolean online;
	private boolean isPrivate;
	private boolean finished;
	private boolean locked;
	private String name;
	private String tags;
	private String activity;
	private String from;
	private String to;
	private int id;
	private int heading;
	private int unitSystem;
	private double longitudeChange;
	private double latitudeChange;
	private double segmentDistance;
	private double recentDistance;
	private long recentTime;
	private TrackPoint lastPoint;
	/**
	 * Index of the last point handed out by takeNewPoints; -1 means none yet.
	 */
	private int uploadedIndex=-1;
	/**
	 * The uploadedIndex from before the latest takeNewPoints, which resetUpload restores; only one
	 * batch can be undone.
	 */
	private int previousIndex=-1;
	
	/**
	 * The largest number of points that may wait for upload before hasPointsToUpload takes the
	 * track offline.
	 */
	private static int maxBacklog = 30; 

	
	public Track(TrackManager model, String name, String tags, boolean isPrivate, boolean online, int unitSystem, String activity)
	{
		this.unitSystem = unitSystem;
		this.name = name;
		this.tags = tags;
		this.isPrivate = isPrivate;
		this.activity = activity;
		id = -1;
		points = new Vector();
		startTime = 0;
		endTime = 0;
		totalDistance = 0;
		topSpeed = 0;
		speed = 0;
		fastestPace = 0;
		from = null;
		to = null;
		finished = false;
		locked = false;
		this.online = online;
	}

	public final boolean isFinished()
	{
		return finished;
	}
	
	public final void finish()
	{
		finished = true;
	}

	public final boolean isPaused()
	{
		return false;
	}
	
	public final boolean isOnline()
	{
		return online;
	}

	public final boolean isPrivate()
	{
		return isPrivate;
	}

	/**
	 * Divides the stored pace by a factor chosen by unitSystem. System 2 returns the pace
	 * unchanged, and any system other than 0, 1 or 2 returns 0.
	 */
	public final double getFastestPace()
	{
		switch (unitSystem)
		{
			case 0:
				return fastestPace / 1.852;
		
			case 1:
				return fastestPace / 1.6093440;
	
			case 2:
				return fastestPace;
		}
		
		return 0;
	}
	
	public final void setFastestPace(double fastestPace)
	{
		this.fastestPace = fastestPace;
	}

	public final String getFrom()
	{
		return from;
	}
	
	public final void setFrom(String from)
	{
		this.from = from;
	}
	
	public final String getTo()
	{
		return to;
	}
	
	public final void setTo(String to)
	{
		this.to = to;
	}
	
	public final void setId(int id)
	{
		this.id = id;
	}
	
	public final int getId()
	{
		return id;
	}
	

	
	public final String getName()
	{
		return name;
	}
	
	public final String getTags()
	{
		return tags;
	}
	
	public final String getActivity()
	{
		return activity;
	}
	
	public final long getStartTime()
	{
		return startTime;
	}
	
	/**
	 * Time from the first to the last added point, in milliseconds, since addPoint divides it by
	 * 1000 to get seconds. It is 0 before any point is added.
	 */
	public final long getDuration()
	{
		return endTime - startTime;
	}
	
	/**
	 * For example, 1800 seconds gives 0.5 hours.
	 */
	private static double secondsToHours(double totalSeconds)
	{
		return totalSeconds / 60 / 60;
	}
	
	public final Vector getPoints()
	{
		return points;
	}
	
	public final synchronized void addPoint(double latitude, double longitude, double elevation, long time, String timeText)
	{	
		double distance = 0;
		if (points.size() > 0)
		{			
			// A NaN segment is skipped: the new point repeats the previous cumulative distance and
			// totalDistance is unchanged.
			segmentDistance = GeoMath.distance(((TrackPoint) points.lastElement()).latitude, ((TrackPoint) points.lastElement()).longitude, latitude, longitude, unitSystem);
			
			if (!Double.isNaN(segmentDistance))
			{
				distance = segmentDistance + ((TrackPoint) points.lastElement()).distance;
				totalDistance = totalDistance + segmentDistance;
			}
			else
			{
				distance = ((TrackPoint) points.lastElement()).distance;
			}
		}
		
		lastPoint = new TrackPoint(latitude, longitude, elevation, time, timeText, distance);
		points.addElement(lastPoint);

		// Only the first point sets startTime, while endTime follows every point, so getDuration
		// grows with each add.
		if (points.size() == 1)
		{
			startTime=lastPoint.time;
		}
		
		endTime = lastPoint.time;
                        
		// speed over the last few points
		if (points.size() > 4)
		{
			// The compared point is three steps back: with 5 points it is index 1 against index 4.
			// For example, 0.3 units over 90 s gives 0.3 / 0.025 = 12 units per hour.
			recentDistance = lastPoint.distance - ((TrackPoint) points.elementAt(points.size() - 4)).distance;
            recentTime = (lastTime() - ((TrackPoint) points.elementAt(points.size() - 4)).time) / 1000;
			// segmentTime is whole seconds; points less than a second apart give no speed rather
			// than an infinite or NaN one.
			speed = recentTime > 0 ? recentDistance / secondsToHours(recentTime) : 0;
		}
		else
		{
			speed = 0;
		}
		
		// topSpeed only ever rises here; changeUnits rescales it.
		if (topSpeed < speed)
		{
			topSpeed = speed;
		}
		
		if (points.size() > 4)
		{
			// Averages over the whole duration; dividing by 1000.0 keeps fractional seconds.
			averageSpeed = totalDistance / secondsToHours(getDuration() / 1000.0);
		}

		if (points.size() == 1)
		{
			heading = 0;
		}
		if (points.size() > 1)
		{
			longitudeChange = longitude - ((TrackPoint) points.elementAt(points.size() - 2)).longitude;
			latitudeChange = latitude - ((TrackPoint) points.elementAt(points.size() - 2)).latitude;
			// An unchanged position returns early and keeps the previous heading.
			if ((longitudeChange == 0.0) && (latitudeChange == 0.0))
			{
				return;
			}
			
			// The heading is in whole degrees clockwise from north. Each quadrant adds an offset
			// of 0, 90, 180 or 270 to an arctangent converted at 57.2957795 degrees per radian.
			// For example, equal north and east changes give 0 + 45 = 45, and equal north and west
			// changes give 270 + 45 = 315.
			if (latitudeChange > 0)
			{
				if (longitudeChange > 0)
				{
					heading = (int) (0 + GeoMath.atan(longitudeChange / latitudeChange) * 57.2957795);
				}
				else
				{					
					heading = (int) (270 + GeoMath.atan(latitudeChange / Math.abs(longitudeChange)) * 57.2957795);
				}
			}
			else
			{
				if (longitudeChange > 0)
				{
					heading = (int) (90 + GeoMath.atan(Math.abs(latitudeChange) / longitudeChange) * 57.2957795);
				}
				else
				{
					heading = (int) (180 + GeoMath.atan(Math.abs(longitudeChange) / Math.abs(latitudeChange)) * 57.2957795);
				}
			}
		}
	}
	
	/**
	 * Returns true while points are waiting to be taken; a backlog larger than maxBacklog
	 * points also takes the track offline.
	 */
	public final boolean hasPointsToUpload()
	{
		// too many points waiting for upload take the track offline
		if ((points.size() - 1) - uploadedIndex > maxBacklog)
		{
			// This class never sets online back to true, so going offline is one-way.
			online=false;
		}
		
		// For example, 10 points with uploadedIndex 9 give false.
		if(uploadedIndex == points.size() - 1)
			return false;	
		
		return true;
	}
	
	// returns the points added since the last call
	public final synchronized TrackPoint[] takeNewPoints()
	{
		// The array is sized to the points after uploadedIndex. For example, 8 points with
		// uploadedIndex 4 give indices 5 to 7, which is three points. Being synchronized with
		// addPoint keeps the size fixed during the copy.
		TrackPoint[] pts = new TrackPoint[ (points.size() - 1) - uploadedIndex ];
		
		int i = 0;
		for (int x = uploadedIndex + 1; x < points.size(); x++)
		{
			pts[i] = ((TrackPoint) points.elementAt(x));
			i++;
		}
		// Saved first so that resetUpload can hand this same batch out again.
		previousIndex=uploadedIndex;
		uploadedIndex = points.size() - 1;
		return pts;
	}
	
	/**
	 * Rewinds to before the last takeNewPoints, so the next call returns those points again. A
	 * second call does not go further back.
	 */
	public final void resetUpload()
	{
		uploadedIndex=previousIndex;
	}
	
	public final int pointTotal()
	{
		return points.size();
	}


	
	/**
	 * Each quantity is divided by the factor of its current system and then multiplied by the
	 * factor of the target system. System 0 has no case, so it acts as factor 1 and systems 1 and
	 * 2 convert through it. For example, 10 in system 2 becomes 10 / 1.852 and then times 1.1515
	 * for system 1.
	 */
	public final synchronized void changeUnits(int toSystem)
	{
		switch (unitSystem)
		{
			case 1:
				totalDistance = totalDistance / 1.1515;
				break;
			case 2:
				totalDistance = totalDistance / 1.852;
				break;
		}

		switch (toSystem)
		{
			case 1:
				totalDistance = totalDistance * 1.1515;
				break;
			case 2:
				totalDistance = totalDistance * 1.852;
				break;
		}

		// An empty track has no average speed to convert; with under a second of points the
		// divisor is zero.
		if (!points.isEmpty())
		{
			// This differs from addPoint: the milliseconds are divided as a long, so fractional
			// seconds are dropped.
			averageSpeed = totalDistance / secondsToHours((lastTime() - ((TrackPoint) points.firstElement()).time) / 1000);
		}
		
		// Cumulative point distances are rescaled too, so getSplits and the recent speed computed
		// below use the new units.
		for (int i = 0; i < points.size(); i++)
		{
			TrackPoint point = (TrackPoint) points.elementAt(i);
			
			switch (unitSystem)
			{
				case 1:
					point.distance = point.distance / 1.1515;
					break;
				case 2:
					point.distance = point.distance / 1.852;
					break;
			}
			
			switch (toSystem)
			{
				case 1:
					point.distance = point.distance * 1.1515;
					break;
				case 2:
					point.distance = point.distance * 1.852;
					break;
			}
		}
		
		if (topSpeed != 0)
		{
			switch (unitSystem)
			{
				case 1:
					topSpeed = topSpeed / 1.1515;
					break;
				case 2:
					topSpeed = topSpeed / 1.852;
					break;
			}
			
			switch (toSystem)
			{
				case 1:
					topSpeed = topSpeed * 1.1515;
					break;
				case 2:
					topSpeed = topSpeed * 1.852;
					break;
			}
		}
		
		if (points.size() > 4)
		{
			recentDistance = ((TrackPoint) points.lastElement()).distance - ((TrackPoint) points.elementAt(points.size() - 4)).distance;
            recentTime = (lastTime() - ((TrackPoint) points.elementAt(points.size() - 4)).time) / 1000;
			speed = recentTime > 0 ? recentDistance / secondsToHours(recentTime) : 0;
		}
		else
		{
			speed = 0;
		}
		
		// unitSystem is updated last, because every switch above reads it as the source system.
		unitSystem = toSystem;
	}
	
	public final int getUnitSystem()
	{
		return unitSystem;
	}

	
	public final double getLatitude()
	{
		if (points.size() > 0)
		{
			return ((TrackPoint) points.elementAt(points.size() - 1)).latitude;
		}
		
		return 0;
	}

	public final double getLongitude()
	{
		if (points.size() > 0)
		{
			return ((TrackPoint) points.elementAt(points.size() - 1)).longitude;
		}
		
		return 0;
	}
	
	private long lastTime()
	{
		if (points.size() > 0)
		{
			return ((TrackPoint) points.elementAt(points.size() - 1)).time;
		}
		
		return 0;
	}
	
	public final double getTotalDistance()
	{
		return totalDistance;
	}

	
	/**
	 * Scales totalDistance by a factor chosen by unitSystem. System 2 returns it as stored, and an
	 * unknown system returns 0.
	 */
	public final double getTotalDistanceInUnits()
	{
		switch (unitSystem)
		{
			case 0:
				return totalDistance * 1.852;
		
			case 1:
				return totalDistance * 1.6093440;
		
			case 2:
				return totalDistance;
		}
		
		return 0;
	}
	
	public final double getSpeed()
	{
		return speed;
	}

	public final double getAverageSpeed()
	{
		return averageSpeed;
	}
	
	public final double getAverageSpeedInUnits()
	{
		switch (unitSystem)
		{
			case 0:
				return averageSpeed * 1.852;
		
			case 1:
				return averageSpeed * 1.6093440;
		
			case 2:
				return averageSpeed;
		}
		
		return 0;
	}
	
	public final double getTopSpeed()
	{
		return topSpeed;
	}
	
	public final double getTopSpeedInUnits()
	{
		switch (unitSystem)
		{
			case 0:
				return topSpeed * 1.852;
			
			case 1:
				return topSpeed * 1.6093440;
			
			case 2:
				return topSpeed;
		}

		return 0;
	}
	
	public final int getHeading()
	{
		return heading;
	}
	
	
	/**
	 * Walks the cumulative distances and, each time a point passes the next whole unit, records
	 * that unit and the time since the previous split. For example, distances 0.6, 1.2 and 1.8 at
	 * 0, 300000 and 600000 ms after the start give [1, 300000] and then a final partial entry
	 * [1.8, 300000].
	 */
	public final Vector getSplits()
	{
		Vector splits = new Vector();
		int nextUnit = 1;
		long splitsTime = 0;
		
		boolean crossed = false;
		
		for (int x = 0; x < points.size(); x++)
		{
			crossed = false;
		
			TrackPoint entry = (TrackPoint) points.elementAt(x);
			// A point that jumps past several units adds only one split, and nextUnit rises by
			// one.
			if (entry.distance > nextUnit)
			{				
				
				double[] split = new double[2];
				split[0] = nextUnit;
				split[1] = (double) entry.time - startTime - splitsTime;

				splitsTime = splitsTime  + (long)split[1];
				splits.addElement(split);

				nextUnit++;
				crossed = true;			}
		}
		
		// Only the last point decides this: when it did not cross a new unit, a final partial
		// entry is added. An empty track has no entries.
		if (crossed == false && !points.isEmpty())
		{			
			double[] split = new double[2];
			split[0] = ((TrackPoint) points.elementAt(points.size() - 1)).distance;
			split[1] = (double) ((TrackPoint) points.elementAt(points.size() - 1)).time - startTime - splitsTime;
			splits.addElement(split);
		}
		
		return splits;
	}
	
}
