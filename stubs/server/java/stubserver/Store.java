/*
 * Part of the stand-in server (see StubServer): the in-memory store, named tables of JSON rows,
 * seeded from the data files stubserver/seed_<area>.json ({"table": [rows]}).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int lastId = 1000;

    /** Adds the rows of a seed file to their tables. */
    public void seed(String resource) {
        InputStream in = Store.class.getResourceAsStream("/stubserver/" + resource);
        if (in == null) {
            throw new IllegalStateException("missing seed " + resource);
        }
        JsonObject all = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                table(e.getKey()).add(row.getAsJsonObject());
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Gives the row a new numeric "id" (unless it has one) and adds it. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public int nextId() {
        return ++lastId;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    /** The first row whose field, read as a string, equals the value; or null. */
    public JsonObject first(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The row with this id; refuses when there is none. */
    public JsonObject byId(String table, String id) {
        JsonObject o = id == null ? null : first(table, "id", id);
        if (o == null) {
            throw new Req.Refuse("不存在的记录 " + table + " " + id);
        }
        return o;
    }

    public boolean remove(String table, String id) {
        return table(table).removeIf(o -> o.has("id") && o.get("id").getAsString().equals(id));
    }

    /** Page (from 1) of the rows, size rows a page. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A field as text: "" when missing or null, JSON text when not a primitive. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
