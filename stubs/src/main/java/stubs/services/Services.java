// Stand-in for the web services Ice Client talks to: its own API, Mojang's session and skin services, Modrinth and the IceCraft server.
package stubs.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Services {
    private Services() {}

    private static boolean started;
    private static int max = 100;

    public static void main(String[] args) throws Exception {
        int players = 3;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--players" -> players = Integer.parseInt(args[++i]);
                case "--max" -> max = Integer.parseInt(args[++i]);
                default -> throw new IllegalArgumentException("unknown argument: " + args[i]);
            }
        }
        if (!startAll("127.0.0.1", players)) {
            System.out.println("Services: ports taken, another Services is running");
            System.exit(1);
        }
        Thread.currentThread().join(); // until killed
    }

    /** Starts the HTTPS services and the IceCraft status server on that loopback address, once. */
    public static synchronized void start(String address, int players) {
        startAll(address, players);
    }

    /** The cdn serves different bytes for this file, once. */
    public static void corruptNextDownload(String filename) {
        // The real Modrinth cdn has no such switch; this lets a test serve one damaged download.
        Modrinth.corruptNext(filename);
    }

    /** @return whether anything was bound */
    private static synchronized boolean startAll(String address, int players) {
        if (started) return true;
        started = true;
        boolean[] bound = new boolean[2];
        RuntimeException[] failed = new RuntimeException[1];
        // Started from a daemon thread, so the servers' threads are daemons and never keep a test JVM alive.
        Thread t = new Thread(() -> {
            try {
                bound[0] = https(address);
                bound[1] = StatusServer.start(address, players, max);
            } catch (RuntimeException e) {
                failed[0] = e;
            }
        }, "stubs-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failed[0] != null) throw failed[0];
        return bound[0] || bound[1];
    }

    private static boolean https(String address) {
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        } catch (BindException e) {
            System.out.println("Services: " + address + ":443 not bound (" + e.getMessage() + ")");
            return false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            Path ks = Path.of(System.getProperty("stubs.keystore", "target/stubs/keystore.p12"));
            char[] pass = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) {
                store.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            Modrinth.load(Path.of("stubs/modrinth.json"));
        } catch (Exception e) {
            server.stop(0);
            throw new IllegalStateException("Services: cannot start: " + e, e);
        }
        server.createContext("/", Services::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubs-https");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("Services: https on " + address + ":443");
        return true;
    }

    // ---------- requests and replies ----------

    record Req(String method, String path, Map<String, String> query, Headers headers, byte[] body) {
        boolean is(String m, String p) {
            return method.equals(m) && path.equals(p);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {}
            throw new Bad("body must be a JSON object");
        }
    }

    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String key, String message) {
            JsonObject o = new JsonObject();
            o.addProperty(key, message);
            return json(status, o);
        }

        static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }
    }

    /** A bad request: answered 400 {"error": message}. */
    static final class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }

    /** A string member, or a 400 when it is missing. */
    static String need(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || e.getAsString().isBlank()) throw new Bad("missing " + key);
        return e.getAsString();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            Reply reply;
            try {
                // One listener on port 443 answers for every host, chosen by the Host header,
                // where the real services are separate servers.
                reply = switch (host) {
                    case "api.server-one.example" -> IceApi.handle(req);
                    case "sessionserver.mojang.com" -> Mojang.session(req);
                    case "api.minecraftservices.com" -> Mojang.profile(req);
                    case "api.modrinth.com" -> Modrinth.api(req);
                    case "cdn.modrinth.com" -> Modrinth.cdn(req);
                    default -> Reply.error(404, "error", "unknown host " + host);
                };
            } catch (Bad e) {
                reply = Reply.error(400, "error", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.error(500, "error", e.toString());
            }
            if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
            if (reply.body().length == 0) {
                ex.sendResponseHeaders(reply.status(), -1);
            } else {
                ex.sendResponseHeaders(reply.status(), reply.body().length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) out.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
        }
        return out;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
