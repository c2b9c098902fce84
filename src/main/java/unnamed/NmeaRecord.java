package unnamed;

/**
 * The latest GPS state gathered from NMEA sentences, as text; a field no sentence has filled yet
 * is "". rawDateTime is "hh:mm:ss/dd.mm.yy" (UTC).
 */
public final class NmeaRecord {
	/**
	 * Position fields hold the sentence text unconverted, and go back to "" when a sentence
	 * reports no fix.
	 */
	public String latitude = "";
	public String latHemisphere = "";
	public String longitude = "";
	public String lonHemisphere = "";
	public String satellites = "";
	public String hdop = "";
	public String altitude = "";
	public String speed = "";
	public String fixQuality = "";
	public String rawDateTime = "";
}
