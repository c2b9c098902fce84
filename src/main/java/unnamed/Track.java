package unnamed;

import java.util.Vector;

/**
 * Recorded route that keeps running totals of distance, speed and heading as points arrive.
 */
public final class Track 
{
	private Vector points;
	private double totalDistance;
	private double verticalSpeed;
	private double maxVerticalSpeed;
	private double averageSpeed;
	private double lastDistance;
	private long startTime;
	private long endTime;
	private boolean visible;
	private boolean shared;
	private boolean finished;
	private boolean locked;
	private String name;
	private String category;
	private String identifier;
	private String title;
	private String description;
	private int pointCount;
	private int heading;
	private int unitSystem;
	private double lastLatitude;
	private double lastLongitude;
	private double segmentDistance;
	private double segmentClimb;
	private long segmentTime;
	private TrackPoint lastPoint;
	private int uploadedIndex=-1;
	private int previousIndex=-1;
	
	private static int maxGapSeconds = 30; 

	
	public Track(TrackManager model, String name, String category, boolean shared, boolean visible, int unitSystem, String identifier)
	{
		this.unitSystem = unitSystem;
		this.name = name;
		this.category = category;
		this.shared = shared;
		this.identifier = identifier;
		pointCount = -1;
		points = new Vector();
		startTime = 0;
		endTime = 0;
		totalDistance = 0;
		maxVerticalSpeed = 0;
		verticalSpeed = 0;
		lastDistance = 0;
		title = null;
		description = null;
		finished = false;
		locked = false;
		this.visible = visible;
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
	
	public final boolean isVisible()
	{
		return visible;
	}

	public final boolean isShared()
	{
		return shared;
	}

	public final double getFastestPace()
	{
		switch (unitSystem)
		{
			case 0:
				// Divides by 1.852 in case 0 and by 1.609344 in case 1; the ...InUnits getters
				// multiply by the same factors instead.
				return lastDistance / 1.852;
		
			case 1:
				return lastDistance / 1.6093440;
	
			case 2:
				return lastDistance;
		}
		
		return 0;
	}
	
	public final void setLastDistance(double lastDistance)
	{
		this.lastDistance = lastDistance;
	}

	public final String getFrom()
	{
		return title;
	}
	
	public final void setFrom(String title)
	{
		this.title = title;
	}
	
	public final String getTo()
	{
		return description;
	}
	
	public final void setTo(String description)
	{
		this.description = description;
	}
	
	public final void setId(int pointCount)
	{
		this.pointCount = pointCount;
	}
	
	public final int getId()
	{
		return pointCount;
	}
	

	
	public final String getName()
	{
		return name;
	}
	
	public final String getCategory()
	{
		return category;
	}
	
	public final String getIdentifier()
	{
		return identifier;
	}
	
	public final long getStartTime()
	{
		return startTime;
	}
	
	public final long getDuration()
	{
		return endTime - startTime;
	}
	
	private static double secondsToHours(double totalSeconds)
	{
		return (double) (totalSeconds / 60 / 60);
	}
	
	public final Vector getPoints()
	{
		return points;
	}
	
	public final synchronized void addPoint(double latitude, double longitude, double elevation, long timestamp, String speed)
	{	
		double distance = 0;
		if (points.size() > 0)
		{			
			segmentDistance = GeoMath.distance(((TrackPoint) points.lastElement()).latitude, ((TrackPoint) points.lastElement()).longitude, latitude, longitude, unitSystem);
			
			// A NaN segment from GeoMath is left out, so a bad fix carries the previous cumulative
			// distance forward and adds nothing to totalDistance.
			if (!(new Double(segmentDistance).isNaN()))
			{
				distance = segmentDistance + ((TrackPoint) points.lastElement()).distance;
				totalDistance = totalDistance + segmentDistance;
			}
			else
			{
				distance = ((TrackPoint) points.lastElement()).distance;
			}
		}
		
		lastPoint = new TrackPoint(latitude, longitude, elevation, timestamp, speed, distance);
		points.addElement(lastPoint);

		if (points.size() == 1)
		{
			startTime=lastPoint.time;
		}
		
		endTime = lastPoint.time;
                        
		// speed over the last few points
		if (points.size() > 4)
		{
			// Compares the newest point with the one three places back; with 5 points that is
			// index 4 against index 1.
			segmentClimb = lastPoint.distance - ((TrackPoint) points.elementAt(points.size() - 4)).distance;
            segmentTime = (lastTime() - ((TrackPoint) points.elementAt(points.size() - 4)).time) / 1000;
			// segmentTime is whole seconds; points less than a second apart give no speed rather
			// than an infinite or NaN one.
			verticalSpeed = segmentTime > 0 ? segmentClimb / secondsToHours(segmentTime) : 0;
		}
		else
		{
			verticalSpeed = 0;
		}
		
		if (maxVerticalSpeed < verticalSpeed)
		{
			maxVerticalSpeed = verticalSpeed;
		}
		
		if (points.size() > 4)
		{
			averageSpeed = totalDistance / secondsToHours(getDuration() / 1000.0);
		}

		if (points.size() == 1)
		{
			heading = 0;
		}
		if (points.size() > 1)
		{
			// Despite their names, lastLatitude holds the longitude change and lastLongitude the
			// latitude change.
			lastLatitude = longitude - ((TrackPoint) points.elementAt(points.size() - 2)).longitude;
			lastLongitude = latitude - ((TrackPoint) points.elementAt(points.size() - 2)).latitude;
			// No movement keeps the previous heading.
			if ((lastLatitude == 0.0) && (lastLongitude == 0.0))
			{
				return;
			}
			
			if (lastLongitude > 0)
			{
				if (lastLatitude > 0)
				{
					// 57.2957795 converts radians to degrees, so the heading is an angle from 0 to
					// 360.
					heading = (int) (0 + GeoMath.atan(lastLatitude / lastLongitude) * 57.2957795);
				}
				else
				{					
					heading = (int) (270 + GeoMath.atan(lastLongitude / Math.abs(lastLatitude)) * 57.2957795);
				}
			}
			else
			{
				if (lastLatitude > 0)
				{
					heading = (int) (90 + GeoMath.atan(Math.abs(lastLongitude) / lastLatitude) * 57.2957795);
				}
				else
				{
					heading = (int) (180 + GeoMath.atan(Math.abs(lastLatitude) / Math.abs(lastLongitude)) * 57.2957795);
				}
			}
		}
	}
	
	/**
	 * Returns true while points are waiting to be taken; a backlog larger than maxGapSeconds
	 * points also hides the track.
	 */
	public final boolean checkGap()
	{
		// too many points waiting for upload hides the track
		if ((points.size() - 1) - uploadedIndex > maxGapSeconds)
		{
			visible=false;
		}
		
		if(uploadedIndex == points.size() - 1)
			return false;	
		
		return true;
	}
	
	// returns the points added since the last call
	public final synchronized TrackPoint[] takeNewPoints()
	{
		// Size is the backlog count; with 10 points and uploadedIndex 6 it returns points 7 to 9.
		TrackPoint[] pts = new TrackPoint[ (points.size() - 1) - uploadedIndex ];
		
		int i = 0;
		for (int x = uploadedIndex + 1; x < points.size(); x++)
		{
			pts[i] = ((TrackPoint) points.elementAt(x));
			i++;
		}
		// previousIndex keeps one earlier mark, so resetUpload can roll back only the most recent
		// take.
		previousIndex=uploadedIndex;
		uploadedIndex = points.size() - 1;
		return pts;
	}
	
	public final void resetUpload()
	{
		uploadedIndex=previousIndex;
	}
	
	public final int pointTotal()
	{
		return points.size();
	}


	
	/**
	 * Converts stored values back to a base through the current system's factor, then into
	 * toSystem; a system with no case is used unchanged.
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
			averageSpeed = (double) totalDistance / secondsToHours((lastTime() - ((TrackPoint) points.firstElement()).time) / 1000);
		}
		
		for (int i = 0; i < points.size(); i++)
		{
			TrackPoint more = (TrackPoint) points.elementAt(i);
			
			switch (unitSystem)
			{
				case 1:
					more.distance = more.distance / 1.1515;
					break;
				case 2:
					more.distance = more.distance / 1.852;
					break;
			}
			
			switch (toSystem)
			{
				case 1:
					more.distance = more.distance * 1.1515;
					break;
				case 2:
					more.distance = more.distance * 1.852;
					break;
			}
		}
		
		if (maxVerticalSpeed != 0)
		{
			switch (unitSystem)
			{
				case 1:
					maxVerticalSpeed = maxVerticalSpeed / 1.1515;
					break;
				case 2:
					maxVerticalSpeed = maxVerticalSpeed / 1.852;
					break;
			}
			
			switch (toSystem)
			{
				case 1:
					maxVerticalSpeed = maxVerticalSpeed * 1.1515;
					break;
				case 2:
					maxVerticalSpeed = maxVerticalSpeed * 1.852;
					break;
			}
		}
		
		if (points.size() > 4)
		{
			segmentClimb = ((TrackPoint) points.lastElement()).distance - ((TrackPoint) points.elementAt(points.size() - 4)).distance;
            segmentTime = (lastTime() - ((TrackPoint) points.elementAt(points.size() - 4)).time) / 1000;
			verticalSpeed = segmentTime > 0 ? segmentClimb / secondsToHours(segmentTime) : 0;
		}
		else
		{
			verticalSpeed = 0;
		}
		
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
	
	public final double getSegmentClimb()
	{
		return verticalSpeed;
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
	
	public final double getMaxVerticalSpeed()
	{
		return maxVerticalSpeed;
	}
	
	public final double getMaxVerticalSpeedInUnits()
	{
		switch (unitSystem)
		{
			case 0:
				return maxVerticalSpeed * 1.852;
			
			case 1:
				return maxVerticalSpeed * 1.6093440;
			
			case 2:
				return maxVerticalSpeed;
		}

		return 0;
	}
	
	public final int getMaxGap()
	{
		return heading;
	}
	
	
	/**
	 * Emits one [whole unit, seconds spent] pair each time cumulative distance passes the next
	 * whole unit, with seconds counted from startTime.
	 */
	public final Vector getElevationProfile()
	{
		Vector profile = new Vector();
		int newLevel = 1;
		long levelTime = 0;
		
		boolean starts = false;
		
		for (int x = 0; x < points.size(); x++)
		{
			starts = false;
		
			TrackPoint entry = (TrackPoint) points.elementAt(x);
			if (entry.distance > newLevel)
			{				
				
				double[] level = new double[2];
				level[0] = (double) (newLevel * 1);
				level[1] = (double) entry.time - startTime - levelTime;

				levelTime = levelTime  + (long)level[1];
				profile.addElement(level);

				newLevel++;
				starts = true;			}
		}
		
		// Only the last point decides this: when it did not cross a new unit, a final partial
		// entry is added. An empty track has no entries.
		if (starts == false && !points.isEmpty())
		{			
			double[] level = new double[2];
			level[0] = (double) ((TrackPoint) points.elementAt(points.size() - 1)).distance;
			level[1] = (double) ((TrackPoint) points.elementAt(points.size() - 1)).time - startTime - levelTime;
			profile.addElement(level);
		}
		
		return profile;
	}
	
}
