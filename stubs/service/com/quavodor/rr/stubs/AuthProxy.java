package com.quavodor.rr.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the HTTP proxy named in remote config, which can't be had here. On 127.0.0.1, a
 * CONNECT with the right Basic credentials is tunnelled to the account-service stand-in's port;
 * anything else gets 407.
 */
public class AuthProxy {

    private final String expected;
    private final int targetPort;

    public AuthProxy(String login, String pass, int targetPort) {
        this.expected = "Basic " + Base64.getEncoder()
                .encodeToString((login + ":" + pass).getBytes(StandardCharsets.ISO_8859_1));
        this.targetPort = targetPort;
    }

    /** Starts listening and returns the port. */
    public int start() throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    daemon(() -> serve(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return listener.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String request = readLine(in);
            boolean authorized = false;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Proxy-Authorization")) {
                    authorized = line.substring(colon + 1).trim().equals(expected);
                }
            }
            if (!request.startsWith("CONNECT ") || !authorized) {
                out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n"
                        + "Connection: close\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // The host and port named in the CONNECT line are ignored: every tunnel goes to
            // targetPort on loopback, whereas a real HTTP proxy connects to the target the client
            // requests.
            try (Socket target = new Socket(InetAddress.getLoopbackAddress(), targetPort)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                daemon(() -> pipe(in, target));
                target.getInputStream().transferTo(out);
            }
        } catch (IOException ended) {
            // The tunnel ends when either side closes.
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private static void pipe(InputStream in, Socket target) {
        try {
            in.transferTo(target.getOutputStream());
            target.shutdownOutput();
        } catch (IOException ended) {
            // The other side closed first.
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }
}
