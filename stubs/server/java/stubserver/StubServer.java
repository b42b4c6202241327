/*
 * Stand-in for the app's servers (the shop root and the app API host): a small HTTP server on a
 * loopback port that answers the /mapi/ endpoints, takes uploads under /api/upload_file(s) and
 * /mapi/upload_*, and serves the stored files. Answers are computed from the request and an
 * in-memory store seeded from seed_*.json. Start: main [port] (default 8765); point the app at it
 * with the system property pnc.server=http://127.0.0.1:<port>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: returns the reply's data (code 0), or throws Req.Refuse for a refusal. */
    public interface Endpoint {
        Object handle(Req q) throws Exception;
    }

    /** Returned by an endpoint whose reply is not the plain {code, msg, data} with code 0. */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    final Path files;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        files = Files.createTempDirectory("stubserver-files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        CoreEndpoints.register(this);
        AccountEndpoints.register(this);
        ShopEndpoints.register(this);
        DiyEndpoints.register(this);
        SocialEndpoints.register(this);
        StartEndpoints.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + " (run the app with -Dpnc.server=http://127.0.0.1:" + port + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint under its name after /mapi/, or "api/name" for /api/name; returns the one it replaces. */
    public Endpoint on(String name, Endpoint e) {
        return endpoints.put(name, e);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, files.resolve(path.substring(7)).normalize());
                return;
            }
            if (path.startsWith("/static/")) {
                InputStream in = StubServer.class.getResourceAsStream("/stubserver" + path);
                if (in == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    try (InputStream i = in) {
                        send(ex, 200, "application/octet-stream", i.readAllBytes());
                    }
                }
                return;
            }
            String name = path.startsWith("/api/") ? path.substring(1) : path.replaceFirst("^/+mapi/", "");
            Endpoint e = endpoints.get(name);
            if (e == null || name.equals(path)) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = new Req(this, ex);
            Object body;
            synchronized (store) {
                try {
                    Object data = e.handle(q);
                    body = data instanceof Raw ? ((Raw) data).body : reply(0, "ok", data);
                } catch (Req.Refuse r) {
                    body = reply(r.code, r.getMessage(), null);
                }
            }
            System.out.println("stubserver " + ex.getRequestMethod() + " " + path + " " + q.params.keySet());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private void sendFile(HttpExchange ex, Path p) throws IOException {
        if (!p.startsWith(files) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
