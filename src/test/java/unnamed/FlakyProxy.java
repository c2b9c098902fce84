package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The phone's HTTP proxy in place of the server stand-in, passing each request on to it, but
 * cutting short the reply to the first request whose body holds a given text, as a bad network
 * does: its body ends after a few bytes while its Content-Length still gives the whole.
 */
final class FlakyProxy implements Runnable {
    private final ServerSocket socket;
    private final String serverPort;
    private final String match;
    private boolean cut;

    /** Puts itself between the phone and the server stand-in. */
    FlakyProxy(String match) throws IOException {
        this.match = match;
        // The server's port, kept so that stop can point the phone back to it.
        serverPort = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, bound to loopback only.
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The socket is already bound, so a request made before accept runs waits in its backlog.
        new Thread(this).start();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    public void run() {
        while (!socket.isClosed()) {
            // One connection to the server per request; the reply is read until the server closes
            // its side.
            try (Socket client = socket.accept(); Socket server = new Socket("127.0.0.1", Integer.parseInt(serverPort))) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                int length = 0;
                // Header lines up to the empty line are copied byte for byte into request, so they
                // pass on unchanged.
                for (String line = line(in, request); line.length() > 0; line = line(in, request)) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // 15 is the length of "content-length:".
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // A request without Content-Length is sent with an empty body.
                byte[] body = new byte[length];
                in.readFully(body);
                request.write(body);
                server.getOutputStream().write(request.toByteArray());
                byte[] reply = readAll(server.getInputStream());
                if (!cut && new String(body).contains(match)) {
                    cut = true;
                    // The headers end 4 bytes past the index of "\r\n\r\n"; only 10 body bytes
                    // follow them.
                    reply = java.util.Arrays.copyOf(reply, new String(reply).indexOf("\r\n\r\n") + 4 + 10);
                }
                client.getOutputStream().write(reply);
            } catch (IOException e) {
                // This also ends the thread when stop closes the socket and accept throws.
                return;
            }
        }
    }

    void stop() throws IOException {
        // The property is restored before closing, so new requests go straight to the server.
        System.setProperty("http.proxyPort", serverPort);
        socket.close();
    }

    private static String line(InputStream in, ByteArrayOutputStream copy) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            copy.write(c);
            if (c != '\r') {
                line.append((char) c);
            }
        }
        // '\n' is always copied, even at the end of the stream.
        copy.write('\n');
        return line.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1; c = in.read()) {
            out.write(c);
        }
        return out.toByteArray();
    }
}
