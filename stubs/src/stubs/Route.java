/*
 * Stand-in support: plays the NMEA route file named by the system property "gps.route" (pairs
 * of GGA and RMC sentences). The fix for each second is chosen by the clock, so every GPS
 * stand-in is at the same place at the same time, and each is stamped with the current UTC time
 * and date, as a real receiver would send it.
 */
package stubs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class Route {
    private final List<String[]> fixes = new ArrayList<String[]>();

    public Route() {
        try {
            BufferedReader in = new BufferedReader(new FileReader(file()));
            try {
                String gga;
                while ((gga = in.readLine()) != null) {
                    String rmc = in.readLine();
                    if (gga.trim().length() > 0 && rmc != null) {
                        fixes.add(new String[] {gga.trim(), rmc.trim()});
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the GPS route " + file() + ": " + e);
        }
    }

    public static String file() {
        return System.getProperty("gps.route");
    }

    /** The GGA and RMC sentences of the fix for this second, stamped with the time now. */
    public String[] next() {
        long now = System.currentTimeMillis();
        String[] fix = fixes.get((int) ((now / 1000) % fixes.size()));
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(now);
        String time = two(utc.get(Calendar.HOUR_OF_DAY)) + two(utc.get(Calendar.MINUTE)) + two(utc.get(Calendar.SECOND)) + ".00";
        String date = two(utc.get(Calendar.DAY_OF_MONTH)) + two(utc.get(Calendar.MONTH) + 1) + two(utc.get(Calendar.YEAR) % 100);
        return new String[] {stamp(fix[0], time, -1, null), stamp(fix[1], time, 9, date)};
    }

    /** Latitude, longitude and altitude of a GGA sentence, and the speed in m/s of an RMC one. */
    public static double[] position(String[] fix) {
        String[] gga = fields(fix[0]);
        String[] rmc = fields(fix[1]);
        double latitude = degrees(gga[2], 2) * (gga[3].equals("S") ? -1 : 1);
        double longitude = degrees(gga[4], 3) * (gga[5].equals("W") ? -1 : 1);
        return new double[] {latitude, longitude, Double.parseDouble(gga[9]), Double.parseDouble(rmc[7]) * 1852 / 3600};
    }

    private static double degrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60;
    }

    private static String[] fields(String sentence) {
        return sentence.substring(1, sentence.indexOf('*')).split(",", -1);
    }

    private static String stamp(String sentence, String time, int dateField, String date) {
        String[] fields = fields(sentence);
        fields[1] = time;
        if (dateField > 0) {
            fields[dateField] = date;
        }
        StringBuilder body = new StringBuilder(fields[0]);
        for (int i = 1; i < fields.length; i++) {
            body.append(',').append(fields[i]);
        }
        int checksum = 0;
        for (int i = 0; i < body.length(); i++) {
            checksum ^= body.charAt(i);
        }
        String hex = Integer.toHexString(checksum).toUpperCase();
        return "$" + body + "*" + (hex.length() == 1 ? "0" + hex : hex);
    }

    private static String two(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The sentences of one fix each second, CRLF ended, as a receiver sends them. */
    public static final class Stream extends InputStream {
        private final Route route;
        private byte[] buffer = new byte[0];
        private int position;
        private long nextFix;

        public Stream(Route route) {
            this.route = route;
        }

        public int available() {
            fill(false);
            return buffer.length - position;
        }

        public int read() {
            fill(true);
            return position < buffer.length ? buffer[position++] & 0xFF : -1;
        }

        /** Waits for the next fix only when nothing is left of the last one, as a port does. */
        public int read(byte[] bytes, int offset, int length) {
            fill(true);
            int count = Math.min(length, buffer.length - position);
            System.arraycopy(buffer, position, bytes, offset, count);
            position += count;
            return count;
        }

        private void fill(boolean wait) {
            while (position == buffer.length) {
                long delay = nextFix - System.currentTimeMillis();
                if (delay > 0) {
                    if (!wait) {
                        return;
                    }
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                String[] fix = route.next();
                buffer = (fix[0] + "\r\n" + fix[1] + "\r\n").getBytes();
                position = 0;
                nextFix = System.currentTimeMillis() + 1000;
            }
        }
    }
}
