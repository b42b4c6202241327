/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's diy screens. Tables:
 * "goods" (the DIY catalogue: products with "specs", and, made from them at start, one purchasable
 * row per combination of spec items with "shopgood_id", "specids" and "price"; a designer's final
 * design for a chosen request becomes a purchasable row too), "diy_comments", "custom_categories",
 * "customs" (custom requests: nstatus 0 open, 1 design chosen, 3 final design ready, 5 ordered),
 * "missions" (designs sent for a request) and "fellows" ({uid, fellow_uid}: uid follows fellow_uid).
 * Each combination's 360-degree frames are zips built at start from small generated PNG frames
 * (x/a1..aN.png and y/b1..bN.png) and served under /files/.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DiyEndpoints {

    static final int X_FRAMES = 8;
    static final int Y_FRAMES = 6;

    static void register(StubServer s) {
        s.store.seed("seed_diy.json");
        try {
            for (JsonObject g : new ArrayList<>(s.store.where("goods", o -> o.has("specs")))) {
                makeOptions(s, g);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // DIY goods and their configurations
        s.on("get_custom_goodlist", q -> page(q.store.where("goods", o -> o.has("specs")).stream()
                .map(DiyEndpoints::product).collect(Collectors.toList()), 1, 100));
        s.on("goodsdetail", q -> {
            JsonObject g = q.store.first("goods", "id", q.need("goods_id"));
            if (g == null || !g.has("specs")) {
                throw new Req.Refuse("商品不存在");
            }
            JsonObject data = new JsonObject();
            data.add("goods", product(g));
            data.add("specs", g.get("specs").deepCopy());
            data.add("options", tree(options(q.store, g)));
            return data;
        });
        s.on("get_goosoptions", q -> {
            String specids = q.need("specids");
            JsonObject o = q.store.first("goods", "specids", specids);
            if (o == null) {
                throw new Req.Refuse("没有这个规格组合");
            }
            return o;
        });
        s.on("get_diy_recommend_list", q -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : q.store.where("goods", o -> o.has("specs"))) {
                options(q.store, g).stream().min(Comparator.comparingDouble(o -> o.get("price").getAsDouble())).ifPresent(o -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", o.get("id").getAsInt());
                    item.addProperty("title", str(o, "title"));
                    item.addProperty("thumb", str(o, "thumb"));
                    item.add("goodspecoption", o);
                    items.add(item);
                });
            }
            return page(items, 1, 100);
        });
        s.on("get_order_type_comment", q -> {
            String type = q.get("type", "1");
            return page(q.store.where("diy_comments", c -> str(c, "type").equals(type)).stream().map(c -> {
                JsonObject r = c.deepCopy();
                r.add("userinfo", user(q.store, str(c, "uid")));
                return r;
            }).collect(Collectors.toList()), q.getInt("page", 1), 10);
        });

        // custom requests
        s.on("getCategory", q -> page(q.store.table("custom_categories"), 1, 100));
        s.on("sumbmit_custom", q -> {
            JsonObject me = q.me();
            String theme = q.get("theme", "").trim();
            if (theme.isEmpty()) {
                throw new Req.Refuse("请填写定制要求");
            }
            String budget = q.get("budget", "").trim();
            double money;
            try {
                money = Double.parseDouble(budget);
            } catch (NumberFormatException e) {
                throw new Req.Refuse("请填写预算");
            }
            if (money <= 0 || money > 50000) {
                throw new Req.Refuse("预算填写错误");
            }
            for (String k : new String[]{"ornaments", "metal", "maintone"}) {
                if (q.get(k, "").isEmpty()) {
                    throw new Req.Refuse("请选择饰品、主色调和金属");
                }
            }
            if (q.get("matching", "").isEmpty()) {
                throw new Req.Refuse("请选择配色");
            }
            JsonObject c;
            if (q.getInt("id", 0) != 0) {
                c = q.store.byId("customs", q.get("id"));
                if (!str(c, "uid").equals(str(me, "uid"))) {
                    throw new Req.Refuse("只能修改自己的定制");
                }
            } else {
                c = new JsonObject();
                c.addProperty("uid", me.get("uid").getAsInt());
                c.addProperty("nstatus", 0);
                c.addProperty("misstion_id", 0);
                c.addProperty("created_text", Store.now());
                q.store.insert("customs", c);
            }
            c.addProperty("name", theme);
            c.addProperty("theme", theme);
            c.addProperty("budget", money);
            for (String k : new String[]{"ornaments", "metal", "maintone", "matching"}) {
                c.addProperty(k, q.get(k));
            }
            return "提交成功";
        });
        s.on("custom_all", q -> customs(q, c -> true));
        s.on("get_all_custom", q -> {
            JsonObject me = q.user();
            String uid = me == null ? "" : str(me, "uid");
            return customs(q, c -> str(c, "uid").equals(uid));
        });
        s.on("submit_self_custom", q -> {
            JsonObject me = q.me();
            if (!me.has("is_designer") || !me.get("is_designer").getAsBoolean()) {
                throw new Req.Refuse("只有设计师可以提交设计");
            }
            JsonObject c = q.store.byId("customs", q.need("custom_id"));
            if (c.get("nstatus").getAsInt() != 0) {
                throw new Req.Refuse("该定制已选定设计");
            }
            String img = q.need("img");
            JsonObject m = new JsonObject();
            m.addProperty("custom_id", c.get("id").getAsInt());
            m.addProperty("uid", me.get("uid").getAsInt());
            m.addProperty("img", img);
            m.addProperty("theme", q.get("theme", str(c, "theme")));
            m.addProperty("end_img", "");
            m.addProperty("price", 0);
            m.addProperty("status", 0);
            m.addProperty("created_text", Store.now());
            return mission(q.store, q.store.insert("missions", m));
        });
        s.on("get_mission", q -> page(q.store.where("missions", m -> str(m, "custom_id").equals(q.need("custom_id"))).stream()
                .map(m -> mission(q.store, m)).collect(Collectors.toList()), 1, 100));
        s.on("mission_choice", q -> {
            JsonObject me = q.me();
            JsonObject c = q.store.byId("customs", q.need("custom_id"));
            JsonObject m = q.store.byId("missions", q.need("mission_id"));
            if (!str(c, "uid").equals(str(me, "uid"))) {
                throw new Req.Refuse("只能选择自己定制的设计");
            }
            if (!str(m, "custom_id").equals(str(c, "id"))) {
                throw new Req.Refuse("该设计不属于这个定制");
            }
            if (c.get("nstatus").getAsInt() != 0) {
                throw new Req.Refuse("已经选过设计了");
            }
            c.addProperty("nstatus", 1);
            c.addProperty("misstion_id", m.get("id").getAsInt());
            m.addProperty("status", 1);
            return null;
        });
        s.on("design_mission_all", q -> {
            JsonObject me = q.user();
            String uid = me == null ? "" : str(me, "uid");
            List<JsonObject> rows = q.store.where("missions", m -> str(m, "uid").equals(uid));
            rows.sort(Comparator.comparing((JsonObject m) -> m.get("id").getAsInt()).reversed());
            return page(rows.stream().map(m -> mission(q.store, m)).collect(Collectors.toList()), q.getInt("page", 1), 10);
        });
        s.on("upload_end_img", q -> {
            JsonObject m = q.store.byId("missions", q.need("mission_id"));
            String img = q.need("end_img");
            double price;
            try {
                price = Double.parseDouble(q.need("price"));
            } catch (NumberFormatException e) {
                throw new Req.Refuse("价格填写错误");
            }
            if (price <= 0) {
                throw new Req.Refuse("价格填写错误");
            }
            JsonObject c = q.store.byId("customs", str(m, "custom_id"));
            if (!str(c, "misstion_id").equals(str(m, "id"))) {
                throw new Req.Refuse("该设计还未被选中");
            }
            m.addProperty("end_img", img);
            m.addProperty("price", price);
            c.addProperty("nstatus", 3);
            // the final design is what the requester then orders (online_order, objid = mission id)
            q.store.remove("goods", str(m, "id"));
            JsonObject g = new JsonObject();
            g.addProperty("id", m.get("id").getAsInt());
            g.addProperty("title", str(m, "theme"));
            g.addProperty("content", str(c, "theme"));
            g.addProperty("thumb", img);
            g.addProperty("price", price);
            q.store.insert("goods", g);
            return null;
        });

        // follows, fans, friends
        s.on("get_myfellow_list", q -> fellows(q, true, false));
        s.on("get_myfans_list", q -> fellows(q, false, false));
        s.on("get_myfriend_list", q -> fellows(q, true, true));

        // DiyFragment's payment test buttons: the requests the payment SDKs would take
        s.on("alipay_test", q -> "app_id=pnc-test&method=alipay.trade.app.pay&out_trade_no=" + q.store.nextId()
                + "&total_amount=0.01&subject=" + "测试");
        s.on("weixinpay_test", q -> {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "wx-pnc-test");
            w.addProperty("mch_id", "1000000001");
            w.addProperty("nonce_str", Integer.toHexString(q.store.nextId()));
            w.addProperty("prepay_id", "wx" + q.store.nextId());
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", Integer.toHexString((w.get("nonce_str").getAsString() + w.get("prepay_id").getAsString()).hashCode()));
            return w;
        });
    }

    /** One purchasable row per combination of spec items, with its frame zips. */
    private static void makeOptions(StubServer s, JsonObject g) throws IOException {
        List<List<JsonObject>> combos = new ArrayList<>();
        combos.add(new ArrayList<>());
        for (JsonElement spec : g.getAsJsonArray("specs")) {
            List<List<JsonObject>> next = new ArrayList<>();
            for (List<JsonObject> c : combos) {
                for (JsonElement item : spec.getAsJsonObject().getAsJsonArray("items")) {
                    List<JsonObject> n = new ArrayList<>(c);
                    n.add(item.getAsJsonObject());
                    next.add(n);
                }
            }
            combos = next;
        }
        int gid = g.get("id").getAsInt();
        for (int i = 0; i < combos.size(); i++) {
            int id = gid * 100 + i + 1;
            double price = g.get("marketprice").getAsDouble();
            StringBuilder ids = new StringBuilder();
            StringBuilder title = new StringBuilder(str(g, "title"));
            for (JsonObject item : combos.get(i)) {
                price += item.get("price").getAsDouble();
                ids.append(ids.length() == 0 ? "" : "-").append(item.get("id").getAsInt());
                title.append(' ').append(str(item, "title"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("shopgood_id", gid);
            o.addProperty("shopgood_text", str(g, "title"));
            o.addProperty("specids", ids.toString());
            o.addProperty("title", title.toString());
            o.addProperty("showname", title.toString());
            o.addProperty("content", str(g, "content"));
            o.addProperty("thumb", str(g, "thumb"));
            o.addProperty("price", price);
            o.addProperty("marketprice", String.format("%.2f", price));
            o.addProperty("stock", "10");
            o.addProperty("created_text", str(g, "created_text"));
            o.addProperty("x_axis_imgs", zip(s, "diy_x_" + id, "x", "a", X_FRAMES, id));
            o.addProperty("y_axis_imgs", zip(s, "diy_y_" + id, "y", "b", Y_FRAMES, id));
            s.store.insert("goods", o);
        }
    }

    /** Writes name.zip (folder/prefix1..n.png, each frame its own colour) and returns the app's value for it. */
    private static String zip(StubServer s, String name, String folder, String prefix, int n, int seed) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (int f = 1; f <= n; f++) {
                z.putNextEntry(new ZipEntry(folder + "/" + prefix + f + ".png"));
                z.write(png(seed * 7919 + f * 40503 + prefix.charAt(0) * 131));
                z.closeEntry();
            }
        }
        Files.write(s.files.resolve(name + ".zip"), bytes.toByteArray());
        JsonArray a = new JsonArray();
        JsonObject f = new JsonObject();
        f.addProperty("name", name + ".zip");
        f.addProperty("url", "/files/" + name + ".zip");
        a.add(f);
        return a.toString();
    }

    /** An 8x8 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[1024];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("ISO-8859-1");
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static JsonElement tree(Object o) {
        return StubServer.GSON.toJsonTree(o);
    }

    private static List<JsonObject> options(Store store, JsonObject g) {
        return store.where("goods", o -> str(o, "shopgood_id").equals(str(g, "id")));
    }

    private static JsonObject product(JsonObject g) {
        JsonObject p = g.deepCopy();
        p.remove("specs");
        return p;
    }

    private static JsonObject customs(Req q, Predicate<JsonObject> p) {
        List<JsonObject> rows = q.store.where("customs", p);
        rows.sort(Comparator.comparing((JsonObject c) -> c.get("id").getAsInt()).reversed());
        return page(rows.stream().map(c -> custom(q.store, c)).collect(Collectors.toList()), q.getInt("page", 1), 10);
    }

    /** A request as the lists show it: with its requester, and the chosen design once there is one. */
    private static JsonObject custom(Store store, JsonObject c) {
        JsonObject r = c.deepCopy();
        r.add("user", user(store, str(c, "uid")));
        JsonObject chosen = store.first("missions", "id", str(c, "misstion_id"));
        if (chosen != null) {
            JsonObject m = chosen.deepCopy();
            m.add("design", user(store, str(chosen, "uid")));
            r.add("choice", m);
            String mid = str(chosen, "id");
            if (!store.where("orders", o -> str(o, "objid").equals(mid)).isEmpty()) {
                r.addProperty("nstatus", 5);
            }
        }
        return r;
    }

    private static JsonObject mission(Store store, JsonObject m) {
        JsonObject r = m.deepCopy();
        JsonObject c = store.first("customs", "id", str(m, "custom_id"));
        if (c != null) {
            JsonObject info = custom(store, c);
            info.remove("choice");
            r.addProperty("name", str(c, "name"));
            r.addProperty("custom", str(c, "name"));
            r.add("custom_info", info);
        }
        r.add("design", user(store, str(m, "uid")));
        r.addProperty("showname", str(r.getAsJsonObject("design"), "showname"));
        return r;
    }

    private static JsonObject fellows(Req q, boolean mine, boolean mutual) {
        JsonObject me = q.user();
        String uid = me == null ? "" : str(me, "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : q.store.table("fellows")) {
            String a = str(f, "uid");
            String b = str(f, "fellow_uid");
            if (!(mine ? a : b).equals(uid)) {
                continue;
            }
            if (mutual && q.store.where("fellows", g -> str(g, "uid").equals(b) && str(g, "fellow_uid").equals(a)).isEmpty()) {
                continue;
            }
            JsonObject user = user(q.store, a);
            JsonObject fellow = user(q.store, b);
            JsonObject r = new JsonObject();
            r.addProperty("id", f.has("id") ? f.get("id").getAsInt() : 0);
            r.addProperty("user_id", Integer.parseInt(a));
            r.addProperty("name", str(user, "showname"));
            r.add("user", user);
            r.addProperty("fellowuser_id", Integer.parseInt(b));
            r.addProperty("fellowuser_name", str(fellow, "showname"));
            r.add("fellowuser", fellow);
            r.addProperty("fellowtime", str(f, "created_text"));
            items.add(r);
        }
        return page(items, 1, 1000);
    }

    /** A user as these lists show it. */
    private static JsonObject user(Store store, String uid) {
        JsonObject u = store.first("users", "uid", uid);
        JsonObject r = new JsonObject();
        r.addProperty("id", Integer.parseInt(uid.isEmpty() ? "0" : uid));
        r.addProperty("username", u == null ? "" : str(u, "username"));
        r.addProperty("showname", u == null ? "" : str(u, "nickname"));
        r.addProperty("icon", u == null ? "" : str(u, "icon"));
        r.addProperty("role_id", u != null && u.has("is_designer") && u.get("is_designer").getAsBoolean() ? 2 : 1);
        return r;
    }

    /** The list shape the app's models read: {total, start, items}. */
    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("start", (Math.max(page, 1) - 1) * size);
        data.add("items", tree(Store.page(rows, page, size)));
        return data;
    }

}
