/*
 * Part of the stand-in server (see StubServer): one request's parameters (query, form or multipart
 * fields) and its uploaded files, already stored, as paths the app prefixes with its root URL.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Req {

    /** Thrown by an endpoint to refuse: the reply carries the code (default 1) and the message. */
    public static final class Refuse extends RuntimeException {
        final int code;

        public Refuse(String msg) {
            this(1, msg);
        }

        public Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Map<String, String> params = new LinkedHashMap<>();
    /** Stored uploads, as "/files/<name>". */
    public final List<String> files = new ArrayList<>();
    public final Store store;
    /** The HTTP method, "GET" or "POST". */
    public final String method;

    Req(StubServer server, HttpExchange ex) throws IOException {
        store = server.store;
        method = ex.getRequestMethod();
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(server, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String get(String key) {
        return params.get(key);
    }

    public String get(String key, String fallback) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** A required parameter: missing or empty refuses the request. */
    public String need(String key) {
        String v = params.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refuse("缺少参数 " + key);
        }
        return v;
    }

    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user the token names, or null. */
    public JsonObject user() {
        String token = get("token", "");
        return token.isEmpty() ? null : store.first("users", "token", token);
    }

    /** The logged-in user; refuses when the token names nobody. */
    public JsonObject me() {
        JsonObject u = user();
        if (u == null) {
            throw new Refuse(-1, "请先登录");
        }
        return u;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(StubServer server, byte[] body, String boundary) throws IOException {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, next - 2 - (headEnd + 4));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                String stored = UUID.randomUUID() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(server.files.resolve(stored), content.toByteArray());
                files.add("/files/" + stored);
            } else if (name != null) {
                params.put(name, content.toString(StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
