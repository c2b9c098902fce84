package unnamed;

/**
 * Reads GGA and RMC sentences into an NmeaRecord. A sentence may come without its leading '$' and
 * with its checksum cut short: the checksum is not checked.
 */
public final class NmeaParser {
	public static final int GGA = 1;
	public static final int RMC = 2;
	public static final int OTHER = 0;

	private CsvTokenizer tokenizer = new CsvTokenizer();

	/**
	 * Returns the sentence type: GGA, RMC, or OTHER for a sentence that is read but not used.
	 */
	public final int parseLine(String line, NmeaRecord record) throws InvalidSentenceException, NmeaParseException {
		String sentence = line.trim();
		if (sentence.startsWith("$")) {
			sentence = sentence.substring(1);
		}
		if (sentence.indexOf('*') != -1) {
			sentence = sentence.substring(0, sentence.indexOf('*'));
		}
		// A sentence is a two-letter talker and a three-letter type, e.g. "GPGGA", then fields.
		if (sentence.length() < 6 || sentence.charAt(5) != ',' || !isUpperCase(sentence.substring(0, 5))) {
			throw new InvalidSentenceException(line);
		}
		// The tokenizer drops the text after the last comma, so one is added to keep the last field.
		tokenizer.setInput(sentence + ",");
		// At most 20 fields are read; any beyond that are ignored.
		String[] fields = new String[20];
		int count = 0;
		try {
			while (count < fields.length) {
				fields[count++] = tokenizer.nextToken();
			}
		} catch (java.util.NoSuchElementException e) {
			// count++ ran before the failed nextToken, so this brings count back to the number of
			// fields actually read.
			count--;
		}
		// Any talker is accepted: "GPGGA" and "GNGGA" both give "GGA".
		String type = fields[0].substring(2);
		try {
			// At least 10 fields are needed, since fields[9] is the last one used.
			if (type.equals("GGA") && count >= 10) {
				setTime(record, fields[1]);
				// Fix quality 0 means no fix: the position is left empty.
				boolean fix = !fields[6].equals("0") && !fields[6].equals("");
				setPosition(record, fix, fields[2], fields[3], fields[4], fields[5]);
				record.fixQuality = fields[6];
				record.satellites = fields[7];
				record.hdop = fields[8];
				record.altitude = fields[9];
				return GGA;
			}
			if (type.equals("RMC") && count >= 10) {
				setTime(record, fields[1]);
				// Status A is a valid fix, V a warning with no usable position.
				setPosition(record, fields[2].equals("A"), fields[3], fields[4], fields[5], fields[6]);
				record.speed = fields[7];
				// The date "ddmmyy" becomes "dd.mm.yy" after the time. For example, "230394" with
				// time "12:35:19" gives "12:35:19/23.03.94".
				if (fields[9].length() == 6) {
					record.rawDateTime = timeOf(record) + "/" + fields[9].substring(0, 2) + "." + fields[9].substring(2, 4) + "." + fields[9].substring(4, 6);
				} else if (!fields[9].equals("")) {
					throw new NmeaParseException(line);
				}
				return RMC;
			}
		} catch (StringIndexOutOfBoundsException e) {
			throw new NmeaParseException(line);
		}
		// A GGA or RMC sentence with fewer than 10 fields ends up here.
		if (type.equals("GGA") || type.equals("RMC")) {
			throw new NmeaParseException(line);
		}
		return OTHER;
	}

	/**
	 * Parses several sentences in one string, as a location provider's NMEA extra info gives them;
	 * a sentence that fails is skipped.
	 */
	public final void parse(String sentences, NmeaRecord record) {
		// Splitting on '$' removes each sentence's '$', which parseLine accepts.
		String[] lines = StringUtil.split(sentences, '$');
		for (int i = 0; i < lines.length; i++) {
			try {
				if (lines[i].trim().length() > 0) {
					parseLine(lines[i], record);
				}
			} catch (Exception e) {
			}
		}
	}

	private static boolean isUpperCase(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 'A' || text.charAt(i) > 'Z') {
				return false;
			}
		}
		return true;
	}

	private static void setPosition(NmeaRecord record, boolean fix, String latitude, String latHemisphere, String longitude, String lonHemisphere) {
		record.latitude = fix ? latitude : "";
		record.latHemisphere = fix ? latHemisphere : "";
		record.longitude = fix ? longitude : "";
		record.lonHemisphere = fix ? lonHemisphere : "";
	}

	/**
	 * "hhmmss.ss" becomes "hh:mm:ss", keeping the date the record already has.
	 */
	private static void setTime(NmeaRecord record, String time) {
		// A time shorter than six characters leaves rawDateTime unchanged.
		if (time.length() < 6) {
			return;
		}
		// For example, with "12:00:00/23.03.94" and time "123519.00", the result is
		// "12:35:19/23.03.94".
		String date = record.rawDateTime.indexOf('/') != -1 ? record.rawDateTime.substring(record.rawDateTime.indexOf('/')) : "";
		record.rawDateTime = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6) + date;
	}

	private static String timeOf(NmeaRecord record) {
		int slash = record.rawDateTime.indexOf('/');
		// Without a slash, the whole value is the time.
		return slash == -1 ? record.rawDateTime : record.rawDateTime.substring(0, slash);
	}
}
