/*
 * Stand-in for the servers the tracker talks to, which can't be had: the track server (POST with
 * a form body and Basic auth, replies <m><n>CODE</n>...</m>), the location service
 * (POST /handler/getLocation.php, /handler/updateLocation.php) and the map-tile server
 * (/{z}/{x}/{y}.png). The phone reaches it as its HTTP proxy, so requests come in absolute form
 * and are told apart by path. State is kept in memory while it runs.
 *
 *   java -cp target/classes stubs.Server PORT [--limit MINUTES] [--account NAME:PASSWORD:EMAIL]...
 *        [--event CODE=NAME]... [--log]
 *
 * --limit is the tracked time a free account may record each month (start_track and
 * update_track answer 6 past it). The organiser of an event acts through
 * http://localhost:PORT/organiser?ec=CODE&do=start|end|gps-on|gps-off, and
 * http://localhost:PORT/state shows what the server holds; --log prints each request.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Server implements Runnable {

    /** An account; its activities are keyed by title. */
    static final class Account {
        final String name;
        final String password;
        final String email;
        final Map<String, Map<String, String>> activities = new LinkedHashMap<String, Map<String, String>>();
        String sharedPosition;
        int lookups;
        int shares;

        Account(String name, String password, String email) {
            this.name = name;
            this.password = password;
            this.email = email;
        }
    }

    /** A live track: its form fields and points, each {lat, lon, time text, epoch seconds, altitude}. */
    static final class Track {
        final int id;
        final String user;
        final Map<String, String> fields;
        final List<String[]> points = new ArrayList<String[]>();
        boolean open = true;
        boolean ending;

        Track(int id, String user, Map<String, String> fields) {
            this.id = id;
            this.user = user;
            this.fields = fields;
        }
    }

    /** An event and, per participant, the race commands the organiser has given and not yet sent. */
    static final class Event {
        final int id;
        final String code;
        final String name;
        final Map<String, List<String>> participants = new LinkedHashMap<String, List<String>>();
        final Map<String, Integer> raceTracks = new HashMap<String, Integer>();

        Event(int id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<Integer, Track> tracks = new LinkedHashMap<Integer, Track>();
    private final Map<String, Event> events = new LinkedHashMap<String, Event>();
    private final long limitSeconds;
    private boolean log;
    private int nextId = 1;
    private ServerSocket socket;

    public Server(long limitMinutes) {
        this.limitSeconds = limitMinutes < 0 ? -1 : limitMinutes * 60;
    }

    public synchronized void addAccount(String name, String password, String email) {
        accounts.put(name, new Account(name, password, email));
    }

    /** Event codes are matched whatever their case. */
    public synchronized void addEvent(String code, String name) {
        events.put(code.toUpperCase(), new Event(nextId++, code, name));
    }

    public void start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this).start();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread() {
                    public void run() {
                        handle(client);
                    }
                }.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        long limit = -1;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--limit")) {
                limit = Long.parseLong(args[++i]);
            }
        }
        Server server = new Server(limit);
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--account")) {
                String[] account = args[++i].split(":", 3);
                server.addAccount(account[0], account[1], account.length > 2 ? account[2] : "");
            } else if (args[i].equals("--event")) {
                String[] event = args[++i].split("=", 2);
                server.addEvent(event[0], event[1]);
            } else if (args[i].equals("--log")) {
                server.log = true;
            }
        }
        server.start(Integer.parseInt(args[0]));
        System.out.println("Server stand-in on port " + args[0]);
    }

    /**
     * One request, in origin or absolute form (through a proxy: "POST http://host HTTP/1.1", the
     * path may be empty); the reply is 200 with a length, and the connection is closed.
     */
    void handle(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String header = line(in); header.length() > 0; header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            in.readFully(body);
            String target = request[1].replaceFirst("^[a-z]+://[^/?]*", "");
            if (log) {
                System.out.println(request[0] + " " + request[1] + " " + new String(body, "ISO-8859-1"));
            }
            int question = target.indexOf('?');
            String path = question < 0 ? target : target.substring(0, question);
            String query = question < 0 ? null : target.substring(question + 1);
            String type = "text/xml";
            byte[] reply;
            if (path.matches(".*/\\d+/\\d+/-?\\d+\\.png")) {
                type = "image/png";
                reply = tile();
            } else if (path.endsWith("/handler/getLocation.php") || path.endsWith("/handler/updateLocation.php")) {
                reply = location(form(new String(body, "ISO-8859-1")), path.endsWith("updateLocation.php")).getBytes("UTF-8");
            } else if (path.equals("/organiser")) {
                type = "text/plain";
                reply = organiser(form(query)).getBytes("UTF-8");
            } else if (path.equals("/state")) {
                type = "text/plain";
                reply = state().getBytes("UTF-8");
            } else if (request[0].equals("POST")) {
                reply = post(user(headers.get("authorization")), form(new String(body, "ISO-8859-1"))).getBytes("UTF-8");
            } else {
                // The end-of-race GET carries nothing the server needs.
                reply = reply(20, "").getBytes("UTF-8");
            }
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(reply);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                client.close();
            } catch (IOException e) {
            }
        }
    }

    private static String line(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** The account of a Basic authorization header, or null when it does not match one. */
    private synchronized Account user(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(java.util.Base64.getDecoder().decode(header.substring(6).trim())).split(":", 2);
        return login(credentials[0], credentials.length > 1 ? credentials[1] : "");
    }

    private Account login(String name, String password) {
        Account account = name == null ? null : accounts.get(name);
        return account != null && account.password.equals(password) ? account : null;
    }

    synchronized String post(Account user, Map<String, String> form) {
        String nature = value(form, "nature");
        if (nature.equals("register")) {
            String name = value(form, "username");
            for (Account account : accounts.values()) {
                if (account.name.equalsIgnoreCase(name)) {
                    return reply(34, "<t>1</t>");
                }
                if (account.email.equalsIgnoreCase(value(form, "email"))) {
                    return reply(34, "<t>2</t>");
                }
            }
            addAccount(name, value(form, "password"), value(form, "email"));
            return reply(33, "");
        }
        if (user == null) {
            return reply(5, "<t>1</t>");
        }
        if (nature.equals("check_user_details")) {
            return reply(32, "");
        }
        if (nature.equals("get_time")) {
            return reply(21, "<time>" + System.currentTimeMillis() / 1000 + "</time>");
        }
        if (nature.equals("start_track") || nature.equals("update_track")) {
            if (limitSeconds >= 0 && trackedThisMonth(user.name) >= limitSeconds) {
                return reply(6, "");
            }
            Track track;
            if (nature.equals("start_track")) {
                track = new Track(nextId++, user.name, form);
                tracks.put(new Integer(track.id), track);
            } else {
                track = tracks.get(Integer.valueOf(value(form, "tid").trim()));
                if (track == null || !track.user.equals(user.name)) {
                    return reply(20, "");
                }
            }
            addPoints(track, value(form, "ps"));
            if (nature.equals("start_track")) {
                return reply(23, "<id>" + track.id + "</id>");
            }
            if (track.ending) {
                track.ending = false;
                track.open = false;
                return reply(10, "<t>5</t>");
            }
            return reply(20, "");
        }
        if (nature.equals("stop_track")) {
            for (Track track : tracks.values()) {
                if (track.user.equals(user.name)) {
                    track.open = false;
                }
            }
            return reply(20, "");
        }
        if (nature.equals("sync_track")) {
            user.activities.put(value(form, "title"), form);
            return reply(20, "");
        }
        if (nature.equals("delete_track")) {
            user.activities.remove(value(form, "title"));
            return reply(20, "");
        }
        if (nature.equals("tweet_track")) {
            return reply(has(user, value(form, "title")) ? 30 : 31, "");
        }
        if (nature.equals("join_event")) {
            Event event = events.get(value(form, "ec").toUpperCase());
            if (event == null) {
                return reply(5, "<t>2</t>");
            }
            event.participants.put(user.name, new ArrayList<String>());
            return reply(3, "<id>" + event.id + "</id><en>" + event.name + "</en><time>" + System.currentTimeMillis() / 1000 + "</time>");
        }
        if (nature.equals("waiting")) {
            Event event = events.get(value(form, "ec").toUpperCase());
            List<String> commands = event == null ? null : event.participants.get(user.name);
            if (commands == null || commands.isEmpty()) {
                return reply(20, "");
            }
            return commands.remove(0);
        }
        if (nature.equals("leave_event")) {
            for (Event event : events.values()) {
                event.participants.remove(user.name);
            }
            return reply(20, "");
        }
        return reply(20, "");
    }

    /** The organiser's controls: start or end a race, turn the participants' GPS on or off. */
    public synchronized String organiser(Map<String, String> form) {
        Event event = events.get(value(form, "ec").toUpperCase());
        if (event == null) {
            return "No event " + value(form, "ec") + "\n";
        }
        String action = value(form, "do");
        for (Map.Entry<String, List<String>> participant : event.participants.entrySet()) {
            if (action.equals("start")) {
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("title", event.name + " race");
                Track track = new Track(nextId++, participant.getKey(), fields);
                tracks.put(new Integer(track.id), track);
                event.raceTracks.put(participant.getKey(), new Integer(track.id));
                participant.getValue().add(reply(10, "<t>3</t><id>" + track.id + "</id>"));
            } else if (action.equals("end")) {
                Integer id = event.raceTracks.remove(participant.getKey());
                if (id != null) {
                    tracks.get(id).ending = true;
                }
            } else if (action.equals("gps-on")) {
                participant.getValue().add(reply(10, "<t>1</t>"));
            } else if (action.equals("gps-off")) {
                participant.getValue().add(reply(10, "<t>2</t>"));
            }
        }
        return action + " sent to " + event.participants.size() + " participant(s) of " + event.name + "\n";
    }

    /** Area, country and full country of a position: a plain stand-in for a geocoder. */
    synchronized String location(Map<String, String> form, boolean share) {
        Account user = login(form.get("usr"), value(form, "pwd"));
        if (user == null) {
            return reply(5, "<t>1</t>");
        }
        double lat = Double.parseDouble(value(form, "lat"));
        double lon = Double.parseDouble(value(form, "lon"));
        user.lookups++;
        if (share) {
            user.sharedPosition = lat + " " + lon;
            user.shares++;
        }
        String ns = lat >= 0 ? "N" : "S";
        String ew = lon >= 0 ? "E" : "W";
        // No place is looked up, unlike a geocoder, which names one: the area is the position
        // rounded to two decimals and the country is only its hemispheres, so lat 51.5072, lon
        // -0.1276 gives "51.51N 0.13W", "NW" and "North West".
        String area = Math.round(Math.abs(lat) * 100) / 100.0 + ns + " " + Math.round(Math.abs(lon) * 100) / 100.0 + ew;
        return reply(11, "<as>" + area + "</as><c>" + ns + ew + "</c><f>" + (ns.equals("N") ? "North" : "South") + " "
                + (ew.equals("E") ? "East" : "West") + "</f>");
    }

    public synchronized String state() {
        StringBuilder out = new StringBuilder();
        for (Account account : accounts.values()) {
            out.append("account ").append(account.name).append(" <").append(account.email).append(">");
            if (account.lookups > 0) {
                out.append(" located ").append(account.lookups).append(" time(s)");
            }
            if (account.sharedPosition != null) {
                out.append(" shared ").append(account.shares).append(" time(s), last at ").append(account.sharedPosition);
            }
            out.append('\n');
            for (Map<String, String> activity : account.activities.values()) {
                out.append("  activity ").append(activity.get("title")).append(" status=").append(activity.get("status"))
                        .append(" gpx=").append(value(activity, "gpx_data").length()).append(" bytes\n");
            }
        }
        for (Track track : tracks.values()) {
            out.append("track ").append(track.id).append(" of ").append(track.user).append(track.open ? " open" : " closed")
                    .append(' ').append(track.fields.get("title")).append(" / ").append(track.fields.get("tags"))
                    .append(": ").append(track.points.size()).append(" points")
                    .append("true".equals(track.fields.get("public")) ? ", public\n" : "\n");
        }
        for (Event event : events.values()) {
            out.append("event ").append(event.code).append(' ').append(event.name).append(": ").append(event.participants.keySet()).append('\n');
        }
        return out.toString();
    }

    private boolean has(Account user, String title) {
        if (user.activities.containsKey(title)) {
            return true;
        }
        for (Track track : tracks.values()) {
            if (track.user.equals(user.name) && track.fields.containsValue(title)) {
                return true;
            }
        }
        return false;
    }

    private void addPoints(Track track, String ps) {
        String[] values = ps.trim().split("\\s+");
        for (int i = 0; i + 4 < values.length; i += 5) {
            track.points.add(new String[] {values[i], values[i + 1], values[i + 2], values[i + 3], values[i + 4]});
        }
    }

    /** Seconds between the first and last point of each of the user's tracks this month. */
    private long trackedThisMonth(String user) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        long monthStart = month.getTimeInMillis() / 1000;
        long total = 0;
        for (Track track : tracks.values()) {
            if (track.user.equals(user) && !track.points.isEmpty()) {
                long first = Long.parseLong(track.points.get(0)[3]);
                long last = Long.parseLong(track.points.get(track.points.size() - 1)[3]);
                if (first >= monthStart) {
                    total += last - first;
                }
            }
        }
        return total;
    }

    static String reply(int code, String fields) {
        return "<?xml version='1.0' ?><m><n>" + code + "</n>" + fields + "</m>";
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    /** Splits on '&' and the first '='; '+' is a space and valid %XX escapes are UTF-8 bytes. */
    public static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<String, String>();
        if (text == null) {
            return form;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    private static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                out.write(c);
            }
        }
        try {
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /**
     * Every tile is the same plain 256 by 256 PNG, a light fill with a one-pixel darker border,
     * whatever zoom, x and y the path names, unlike a real tile server, which returns the map
     * drawn for that tile.
     */
    private static byte[] tile() throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xE8E4DA));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0xC8C4BA));
        g.drawRect(0, 0, 255, 255);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
