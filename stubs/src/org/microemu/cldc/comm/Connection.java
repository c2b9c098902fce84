/*
 * Stand-in for a GPS receiver on a serial port. MicroEmulator's Connector has no "comm:"
 * protocol; it looks up org.microemu.cldc.<protocol>.Connection by name, so this class answers
 * "comm:COM<n>;baudrate=<b>" with a port that streams the route (stubs.Route), one fix a second.
 */
package org.microemu.cldc.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectionImplementation;

import stubs.Route;

public class Connection implements ConnectionImplementation, StreamConnection {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        if (Route.file() == null) {
            throw new IOException("No GPS on " + name + ": the system property gps.route is not set");
        }
        return new Connection();
    }

    public InputStream openInputStream() {
        return new Route.Stream(new Route());
    }

    public DataInputStream openDataInputStream() {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        throw new IOException("The GPS port is read only");
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        throw new IOException("The GPS port is read only");
    }

    public void close() {
    }
}
