package com.quavodor.rr.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the account service at Common.URL, which can't be had here: plain HTTPS on
 * 127.0.0.1 with accounts in memory. Its key is the one that the build makes with keytool into
 * the file named by javax.net.ssl.trustStore. IsPaid is a billing stand-in and always answers unpaid.
 */
public class AccountService {

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();

    /** Starts serving and returns the port. */
    public int start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // Under Robolectric, Conscrypt comes first, and a JDK server context then drops handshakes.
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/Values/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parse("GET".equals(exchange.getRequestMethod())
                ? exchange.getRequestURI().getRawQuery() : body);
        String email = form.getOrDefault("email", "");
        String pass = form.get("pass");
        JsonObject reply = new JsonObject();
        boolean success = false;
        String message;
        if (path.endsWith("/RegisterAsync")) {
            if (email.isEmpty() || pass == null || pass.isEmpty()) {
                message = "Email and password are required";
            } else if (users.containsKey(email)) {
                message = "Email is already taken";
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("id", UUID.randomUUID().toString());
                user.addProperty("email", email);
                user.addProperty("userName", email);
                user.addProperty("whenRegistered", Instant.now().toString());
                users.put(email, user);
                passwords.put(email, pass);
                reply.add("user", user);
                success = true;
                message = "Registered";
            }
        } else if (path.endsWith("/LoginAsync")) {
            success = users.containsKey(email) && passwords.get(email).equals(pass);
            message = success ? "Logged in" : "Wrong email or password";
            if (success) {
                reply.add("user", users.get(email));
            }
        } else if (path.endsWith("/RestoreAsync")) {
            success = users.containsKey(email);
            message = success ? "Password restore started" : "No account for this email";
        } else if (path.endsWith("/IsPaid")) {
            message = "Not paid";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
