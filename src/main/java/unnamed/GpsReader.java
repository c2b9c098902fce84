package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
* The class which deals with listening to incoming coordinate data from the
* Bluetooth or Serial GPS.
*/
public final class GpsReader extends TrackingBase implements Runnable {

	private int seconds;
	private int satellites;
	private double latitude;
	private double longitude;

	private double altitude;
	private String[] dateTime;
	private String[] timeParts;
	private String[] dateParts;
	private Calendar cal;

	private long timestamp = 0L;
	private String displayTime;
	private long lastMessage;

	private boolean awaitingFirstPoint = true;
	private long lastReport;
	private int reportRate = 30000;

	private TrackManager model;
	private MainDisplay view;
	private String url;
	private StreamConnection conn;
	private InputStreamReader reader;
	private Thread thread = null;
	private NmeaParser parser;
	private NmeaRecord record;
	private boolean reset = false;
	private String month;
	private String day;
	private String hour;
	private String minute;
	private String second;
	private String[] parts;
	private int deg;
	private String stringMin;
	private double min;

	/**
	 * The real time constructor.
	 *
	 * @param session
	 *            the session being tracked.
	 * @param app
	 *            the application display.
	 * @param invalid
	 *            the flag for whether to ignore invalid points.
	 */
	public GpsReader(TrackManager model, MainDisplay view, boolean filterInvalid) {
		// Build the base
		this.filterInvalid = filterInvalid;
		this.model = model;
		this.view = view;
		// Construct the socket reader facility
		record = new NmeaRecord();
		parser = new NmeaParser();
	}

	/**
	 * Creates the connection.
	 */
	private synchronized void openConnection() throws IOException {
		conn = (StreamConnection) Connector.open(url);
		reader = new InputStreamReader(conn.openInputStream());
	}

	/**
	 * Closes the connection.
	 */
	private synchronized void closeConnection() {
		// Close streams
		try {
			if (reader != null)
				reader.close();
		} catch (IOException e) {
		}
		try {
			if (conn != null)
				conn.close();
		} catch (IOException e) {
		}

		// Reset artifacts;
		reader = null;
		conn = null;
	}

	/**
	 * Checks whether the GPS connection is open.
	 *
	 * @return <code>true</code> if the connection is alive.
	 * @return <code>false</code> if it is down.
	 */
	public final boolean isConnected() {
		// Check whether the connection persists
		if (conn == null || reader == null)
			return false;
		return true;
	}

	/**
	 * Starts the tracker.
	 *
	 * @param parameters
	 *            the connection URL.
	 */
	public final void start(String url) {
		// Build a new connection URI
		this.url = url;

		// Start the thread
		thread = new Thread(this);

		// Start the tracker
		running = true;
		thread.start();
	}

	/**
	 * The run method for the tracker.
	 */
	public final void run() {
		// Define the last and current status located at the top of
		// the loop.
		int firstStatus = -2;
		int status = -1;
		int count = 0;

		// Initialise the report rate
		lastReport = 0;

		// Signal the connection started
		view.showConnectionState(0);

		// Read from the serial port
		while (running) {
			// Fetch a new sentence from the Bluetooth
			try {
				// Re-establish the connection if it's not there
				if (isConnected() == false)
					openConnection();

				// Make sure we have a connection to Bluetooth
				if (isConnected()) {

					// Fill the parsing buffer with data from the Bluetooth input
					// stream up to the next carriage return
					String sentence = "";
					int c = 0;
					int wait = 0;
					while (true) {
						if (reader.ready()) {
							// The sentence ends at a carriage return, and that character is not
							// kept; a line feed left over from the previous line stays at the
							// start of the sentence.
							if ((c = reader.read()) != '\r') {
								if (c != -1)
									sentence += (char) c;
								else {
									closeConnection();
									break;
								}
							} else
								break;
						} else if (wait < 300) {
							// This polls every 100 ms for up to 300 tries, so about 30 seconds
							// with no data counts as a lost connection.
							Thread.sleep(100);
							wait++;
						} else {
							// Report no connection
							view.showConnectionState(0);

							// Close the connection
							sentence = "";
							closeConnection();
							break;
						}
					}

					// Pass the sentence to the parsing system
					if (sentence != "") {
						try {
							// The clean sentence
							String clean = sentence.substring(1, sentence.length() - 1);
							status = parser.parseLine(clean, record);

							// Restart once no point has been sent for the report rate
							if (!awaitingFirstPoint && System.currentTimeMillis() - lastReport > reportRate) {
								lastReport = System.currentTimeMillis();
								record = new NmeaRecord();
								closeConnection();
								reset = true;
							}
							try {
								// Issue out the essentials
								if (record.latitude.equals("") || record.longitude.equals("") || record.satellites.equals("")) {
									throw new SyncException("Record buffer is empty.");
								}
								satellites = Integer.parseInt(record.satellites);

								// Get the latitude from the buffered NMEA record
								latitude = parseCoordinate(record.latitude);
								if (!record.latHemisphere.equals("N"))
									latitude = 0 - latitude;

								// Get the longitude from the buffered NMEA record
								longitude = parseCoordinate(record.longitude);
								if (!record.lonHemisphere.equals("E"))
									longitude = 0 - longitude;

								// Get the altitude from the buffered NMEA record
								try {
									altitude = Double.parseDouble(record.altitude);
								} catch (Exception e) {
									altitude = 0f;
								}

								// Check the speed from the buffered NMEA record
								try {
									Double.parseDouble(record.speed);
								} catch (NumberFormatException e) {
								}

								// Get the date from the buffered NMEA record
								try {
									// Parse the date and time
									dateTime = StringUtil.split(record.rawDateTime, '/');
									timeParts = StringUtil.split(dateTime[0], ':');
									dateParts = StringUtil.split(dateTime[1], '.');

									// Handle leap seconds
									seconds = Integer.parseInt(timeParts[2]);
									// A leap-second value of 60 becomes 0.
									if (seconds >= 60)
										seconds -= 60;

									// Set the components
									cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
									cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[0]));
									// Calendar months start at 0, so 1 is subtracted; the
									// two-digit year is taken as 20xx.
									cal.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
									cal.set(Calendar.YEAR, Integer.parseInt(dateParts[2]) + 2000);
									// HOUR is the 12-hour field; AM_PM is forced to AM below, so
									// hours 0–23 give the matching 24-hour time.
									cal.set(Calendar.HOUR, Integer.parseInt(timeParts[0]));
									cal.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
									cal.set(Calendar.SECOND, seconds);
									cal.set(Calendar.MILLISECOND, 0);
									cal.set(Calendar.AM_PM, Calendar.AM);

									// Save the components
									timestamp = cal.getTime().getTime();
									month = String.valueOf(cal.get(Calendar.MONTH) + 1);
									if (month.length() == 1)
										month = "0" + month;
									day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
									if (day.length() == 1)
										day = "0" + day;
									hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
									if (hour.length() == 1)
										hour = "0" + hour;
									minute = String.valueOf(cal.get(Calendar.MINUTE));
									if (minute.length() == 1)
										minute = "0" + minute;
									second = String.valueOf(cal.get(Calendar.SECOND));
									if (second.length() == 1)
										second = "0" + second;
									displayTime = String.valueOf(cal.get(Calendar.YEAR)) + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
								} catch (Exception e) {
								}
							} catch (SyncException e) {
								// After a reset, an empty record also clears the last fix, so old
								// coordinates cannot be recorded again.
								if (reset) {
									latitude = 0;
									longitude = 0;
									satellites = 0;
									reset = false;
								}
							} catch (Exception e) {
							}

							// Do not add the same message twice
							try {
								// Only save the point if it was valid
								if (latitude == 0 || longitude == 0) {
									view.showConnectionState(0);
								} else if ((!filterInvalid || (model.adjustTime(System.currentTimeMillis()) - 600000 <= timestamp && model.adjustTime(System.currentTimeMillis()) + 600000 >= timestamp && !(longitude < -180) && !(longitude > 180) && !(latitude < -90) && !(latitude > 90))) && lastMessage != timestamp) {
									// Record the point
									view.clearConnectionState(0);
									lastReport = System.currentTimeMillis();
									model.updateLocation(timestamp, displayTime, latitude, longitude, altitude, satellites);
									if (view.getCurrentScreen() instanceof JoinEventScreen) {
										view.getJoinEventScreen().setDebugText("Sent point at " + displayTime);
									}
									lastMessage = timestamp;
									awaitingFirstPoint = false;
								}
							} catch (Exception e) {
							}

							try {
								Thread.sleep(1000);
							} catch (Exception e) {
							}
						} catch (InvalidSentenceException ce) {
							status = -1;
						} catch (NmeaParseException pe) {
							// Report the parse failure on the join event screen
							if (view.getCurrentScreen() instanceof JoinEventScreen) {
								view.getJoinEventScreen().setDebugText("Parse exception");
							}
						}

						// Remember the first parsed status; when it comes round
						// again the connection is restarted
						if (status != -1) {
							// The first status parsed after a reset is remembered; when that
							// status is parsed again, the connection is recycled and parsing
							// starts over with a new record.
							if (status == firstStatus) {
								// Close the connection and allow time to recover
								closeConnection();
								firstStatus = -2;
								record = new NmeaRecord();

								// Wait the interval to reduce CPU load
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
								}

								// Continue to next sentence
								continue;
							} else if (firstStatus == -2) {
								firstStatus = status;
							}
						}
					}
				} else {
					// Wait a bit before trying to re-establish it
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			} catch (Exception e) {
				// Wait the interval to reduce CPU load
				try {
					Thread.sleep(1000);
				} catch (Exception e1) {
				}

				// Destroy the current object subsystems in case they are hanging
				closeConnection();
			}
		}

		// Close the connection
		closeConnection();
		thread = null;
	}

	/**
	 * Checks whether the last sentences gave a position.
	 */
	public final boolean hasFix() {
		return running && latitude != 0 && longitude != 0;
	}

	/**
	 * Stops the reading.
	 */
	public final void stop() {
		// Stop the service
		running = false;
	}

	/**
	 * Parses the decimal degrees for the latitude and longitude.
	 *
	 * @param coordinate
	 *            the coordinate to parse.
	 * @return the coordinate's decimal value.
	 */
	private double parseCoordinate(String coordinate) {
		parts = StringUtil.split(coordinate, '.');
		// The input is NMEA ddmm.mmmm format: for "4807.038", deg = 48 and min = 07.038.
		deg = Integer.parseInt(parts[0].substring(0, parts[0].length() - 2));
		stringMin = parts[0].substring(parts[0].length() - 2, parts[0].length());
		min = Double.parseDouble(stringMin + "." + parts[1]);

		// Return the decimal degrees
		return TileMap.toDecimalDegrees(deg, min);
	}
}
