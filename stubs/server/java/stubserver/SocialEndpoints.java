/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's social screens.
 * Tables: "userdynamics" (posts: id, user_id, dynamictype 0 post / 1 design / 3 video, content,
 * imgs (comma-separated paths, null for a video), video {url, img_url}, designtype,
 * evaluate_money, money, infoarray, created_time), "agrees" and "collections" ({user_id,
 * userdynamic_id}), "comments" ({user_id, userdynamic_id, content, created_time}), "fellows"
 * ({uid, fellow_uid}: uid follows fellow_uid), "banners", "jewel_classes", "activities",
 * "contributions", "supports" ({user_id, contribute_id}), "order_comments" (a design's reviews).
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class SocialEndpoints {

    static void register(StubServer s) {
        s.store.seed("seed_social.json");
        s.on("get_userdynamic_list", q -> {
            String type = q.get("type", "2");
            return list(q, posts(q.store, p -> type.equals("1") ? dynamictype(p) == 1
                    : type.equals("0") ? dynamictype(p) != 1 : true));
        });
        s.on("get_user_userdynamic", q -> {
            String uid = q.need("uid");
            return list(q, posts(q.store, p -> str(p, "user_id").equals(uid)));
        });
        s.on("search_userdynamic", q -> {
            String word = q.need("keyword").trim();
            return list(q, posts(q.store, p -> str(p, "content").contains(word) || str(p, "designtype").contains(word)
                    || str(user(q.store, str(p, "user_id")), "nickname").contains(word)));
        });
        s.on("del_userdynamic", q -> {
            JsonObject p = q.store.byId("userdynamics", q.need("userdynamic_id"));
            if (!str(p, "user_id").equals(str(q.me(), "uid"))) {
                throw new Req.Refuse("只能删除自己的动态");
            }
            q.store.remove("userdynamics", str(p, "id"));
            return null;
        });
        s.on("agree", q -> mark(q, "agrees", "已经赞过了"));
        s.on("collection_userdynamic", q -> {
            JsonObject c = mark(q, "collections", "已经收藏过了");
            c.addProperty("user_text", str(q.me(), "nickname"));
            return c;
        });
        s.on("get_my_collection_list", q -> {
            String me = str(q.me(), "uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(q.store.where("collections", c -> str(c, "user_id").equals(me)))) {
                JsonObject p = q.store.first("userdynamics", "id", str(c, "userdynamic_id"));
                if (p != null) {
                    JsonObject row = c.deepCopy();
                    JsonObject post = post(q, p);
                    row.add("userdynamic", post);
                    row.addProperty("userdynamic_text", str(post, "content"));
                    row.addProperty("user_text", str(post, "user_name"));
                    rows.add(row);
                }
            }
            return list(q, rows);
        });
        s.on("del_userdynamic_collection", q -> {
            String me = str(q.me(), "uid");
            // udc_ids names collections by their own id or by the collected post's id
            for (String id : q.need("udc_ids").split(",")) {
                q.store.table("collections").removeIf(c -> str(c, "user_id").equals(me)
                        && (str(c, "id").equals(id.trim()) || str(c, "userdynamic_id").equals(id.trim())));
            }
            return null;
        });
        s.on("get_userdynamic_comment_list", q -> {
            JsonObject p = q.store.byId("userdynamics", q.need("ud_id"));
            JsonObject data = list(q, comments(q, c -> str(c, "userdynamic_id").equals(str(p, "id")), false));
            data.add("userdynamic", post(q, p));
            return data;
        });
        s.on("comment", q -> {
            JsonObject me = q.me();
            JsonObject p = q.store.byId("userdynamics", q.need("userdynamic_id"));
            String content = q.get("content", "").trim();
            if (content.isEmpty()) {
                throw new Req.Refuse("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", me.get("uid").getAsInt());
            c.addProperty("userdynamic_id", p.get("id").getAsInt());
            c.addProperty("content", content);
            c.addProperty("created_time", Store.now());
            return comment(q, q.store.insert("comments", c), true);
        });
        s.on("get_me_comment_list", q -> {
            String me = str(q.me(), "uid");
            return list(q, comments(q, c -> str(c, "user_id").equals(me), true));
        });
        s.on("del_comment", q -> {
            JsonObject c = q.store.byId("comments", q.need("comment_id"));
            if (!str(c, "user_id").equals(str(q.me(), "uid"))) {
                throw new Req.Refuse("只能删除自己的评论");
            }
            q.store.remove("comments", str(c, "id"));
            return null;
        });
        s.on("get_order_comment", q -> {
            String ud = q.need("userdynamic_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(q.store.where("order_comments", c -> str(c, "userdynamic_id").equals(ud)))) {
                JsonObject row = c.deepCopy();
                JsonObject obj = new JsonObject();
                obj.add("user", user(q.store, str(c, "user_id")));
                row.add("obj_json", obj);
                rows.add(row);
            }
            return list(q, rows);
        });
        s.on("get_mobile_banner", q -> list(q, q.store.table("banners")));
        s.on("fellow", q -> {
            JsonObject me = q.me();
            JsonObject u = q.store.first("users", "uid", q.need("uid"));
            if (u == null) {
                throw new Req.Refuse("用户不存在");
            }
            if (str(u, "uid").equals(str(me, "uid"))) {
                throw new Req.Refuse("不能关注自己");
            }
            if (follows(q.store, str(me, "uid"), str(u, "uid"))) {
                throw new Req.Refuse("已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", me.get("uid").getAsInt());
            f.addProperty("fellow_uid", u.get("uid").getAsInt());
            q.store.insert("fellows", f);
            return null;
        });
        s.on("cancel_fellow", q -> {
            String me = str(q.me(), "uid");
            String other = q.need("user_id");
            if (!q.store.table("fellows").removeIf(f -> str(f, "uid").equals(me) && str(f, "fellow_uid").equals(other))) {
                throw new Req.Refuse("还没有关注");
            }
            return null;
        });
        s.on("get_jewel_class", q -> list(q, q.store.table("jewel_classes")));
        s.on("get_activity_info", q -> activity(q.store));
        s.on("contribute", q -> {
            JsonObject me = q.me();
            if (!me.has("is_designer") || !me.get("is_designer").getAsBoolean()) {
                throw new Req.Refuse("只有设计师可以投稿");
            }
            JsonObject cls = q.store.first("jewel_classes", "id", q.get("contributeclass_id", ""));
            if (cls == null) {
                throw new Req.Refuse("请选择投稿类型");
            }
            String name = q.get("contributename", "").trim();
            if (name.isEmpty()) {
                throw new Req.Refuse("请填写作品名称");
            }
            if (q.get("img", "").isEmpty()) {
                throw new Req.Refuse("请上传作品图片");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", me.get("uid").getAsInt());
            c.addProperty("activity_id", q.getInt("activity_id", activity(q.store).get("id").getAsInt()));
            c.addProperty("contributeclass_id", cls.get("id").getAsInt());
            c.addProperty("contributename", name);
            c.addProperty("img", q.get("img"));
            c.addProperty("created_time", Store.now());
            q.store.insert("contributions", c);
            return contribution(q, c);
        });
        s.on("get_contribute_list", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(q.store.table("contributions"))) {
                rows.add(contribution(q, c));
            }
            rows.sort(Comparator.comparingInt((JsonObject c) -> c.get("support_count").getAsInt()).reversed());
            return list(q, rows);
        });
        s.on("support_contribute", q -> {
            JsonObject me = q.me();
            JsonObject c = q.store.byId("contributions", q.need("c_id"));
            if (supports(q.store, str(me, "uid"), str(c, "id"))) {
                throw new Req.Refuse("已经投过票了");
            }
            JsonObject v = new JsonObject();
            v.addProperty("user_id", me.get("uid").getAsInt());
            v.addProperty("contribute_id", c.get("id").getAsInt());
            q.store.insert("supports", v);
            return contribution(q, c);
        });
        s.on("support_contribute_cancel", q -> {
            String me = str(q.me(), "uid");
            JsonObject c = q.store.byId("contributions", q.need("c_id"));
            if (!q.store.table("supports").removeIf(v -> str(v, "user_id").equals(me) && str(v, "contribute_id").equals(str(c, "id")))) {
                throw new Req.Refuse("还没有投票");
            }
            return contribution(q, c);
        });
    }

    /** A user as the social screens show it, seen by the viewer (may be null): counts and follow state. */
    static JsonObject seen(Store store, JsonObject u, JsonObject viewer) {
        JsonObject o = CoreEndpoints.shown(u);
        String uid = str(u, "uid");
        if (!o.has("sign") || o.get("sign").isJsonNull()) {
            o.addProperty("sign", "");
        }
        o.addProperty("showname", str(u, "nickname"));
        o.addProperty("fanscount", store.where("fellows", f -> str(f, "fellow_uid").equals(uid)).size());
        o.addProperty("fellowcount", store.where("fellows", f -> str(f, "uid").equals(uid)).size());
        o.addProperty("userdynamiccount", store.where("userdynamics", p -> str(p, "user_id").equals(uid)).size());
        o.addProperty("is_me", viewer != null && str(viewer, "uid").equals(uid));
        o.addProperty("is_fellow", viewer != null && follows(store, str(viewer, "uid"), uid));
        o.remove("token");
        return o;
    }

    /** Adds the viewer's mark (like or collection) on the post; refuses a second one with -1, the code the app reads. */
    private static JsonObject mark(Req q, String table, String twice) {
        JsonObject me = q.me();
        String ud = q.get("userdynamic_id", q.get("ud_id"));
        JsonObject p = q.store.byId("userdynamics", ud);
        if (marked(q.store, table, str(me, "uid"), str(p, "id"))) {
            throw new Req.Refuse(-1, twice);
        }
        JsonObject m = new JsonObject();
        m.addProperty("user_id", me.get("uid").getAsInt());
        m.addProperty("userdynamic_id", p.get("id").getAsInt());
        m.addProperty("created_text", Store.now());
        q.store.insert(table, m);
        JsonObject data = m.deepCopy();
        data.add("userdynamic", post(q, p));
        data.add("user", seen(q.store, me, me));
        return data;
    }

    /** The post as the app reads it: the stored row with its author and the viewer's counts and marks. */
    static JsonObject post(Req q, JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject viewer = q.user();
        String id = str(p, "id");
        JsonObject author = user(q.store, str(p, "user_id"));
        o.add("user", author);
        o.addProperty("user_name", str(author, "nickname"));
        for (String k : new String[]{"content", "designtype", "money", "created_time"}) {
            if (!o.has(k) || o.get(k).isJsonNull()) {
                o.addProperty(k, "");
            }
        }
        o.addProperty("content_split", str(o, "content").length() > 20 ? str(o, "content").substring(0, 20) : str(o, "content"));
        if (!o.has("infoarray")) {
            o.add("infoarray", new JsonArray());
        }
        if (!o.has("evaluate_money")) {
            o.addProperty("evaluate_money", 0);
        }
        o.addProperty("dynamictype_text", dynamictype(p) == 1 ? "设计稿" : dynamictype(p) == 3 ? "视频" : "动态");
        o.addProperty("agree_count", q.store.where("agrees", a -> str(a, "userdynamic_id").equals(id)).size());
        o.addProperty("collection_count", q.store.where("collections", a -> str(a, "userdynamic_id").equals(id)).size());
        o.addProperty("comment_count", q.store.where("comments", a -> str(a, "userdynamic_id").equals(id)).size());
        String me = viewer == null ? "" : str(viewer, "uid");
        o.addProperty("is_agree", marked(q.store, "agrees", me, id));
        o.addProperty("is_collection", marked(q.store, "collections", me, id));
        o.addProperty("is_fellow", viewer != null && follows(q.store, me, str(p, "user_id")));
        return o;
    }

    private static List<JsonObject> posts(Store store, Predicate<JsonObject> p) {
        return newestFirst(store.where("userdynamics", p));
    }

    private static List<JsonObject> comments(Req q, Predicate<JsonObject> which, boolean withPost) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(q.store.where("comments", which))) {
            rows.add(comment(q, c, withPost));
        }
        return rows;
    }

    private static JsonObject comment(Req q, JsonObject c, boolean withPost) {
        JsonObject o = c.deepCopy();
        JsonObject u = user(q.store, str(c, "user_id"));
        o.add("user", u);
        o.addProperty("username", str(u, "nickname"));
        JsonObject p = q.store.first("userdynamics", "id", str(c, "userdynamic_id"));
        if (withPost && p != null) {
            o.add("userdynamic", post(q, p));
        }
        return o;
    }

    private static JsonObject contribution(Req q, JsonObject c) {
        JsonObject o = c.deepCopy();
        String id = str(c, "id");
        JsonObject viewer = q.user();
        o.add("user", user(q.store, str(c, "user_id")));
        JsonObject cls = q.store.first("jewel_classes", "id", str(c, "contributeclass_id"));
        o.addProperty("contributeclass_text", cls == null ? "" : str(cls, "name"));
        o.add("activity", activity(q.store));
        o.addProperty("support_count", q.store.where("supports", v -> str(v, "contribute_id").equals(id)).size());
        o.addProperty("is_support", viewer != null && supports(q.store, str(viewer, "uid"), id));
        return o;
    }

    private static JsonObject activity(Store store) {
        List<JsonObject> all = store.table("activities");
        if (all.isEmpty()) {
            throw new Req.Refuse("当前没有投稿活动");
        }
        return all.get(all.size() - 1);
    }

    /** A page of rows ("page" from 1, "size" rows, default 10) as {total, start, items}. */
    private static JsonObject list(Req q, List<JsonObject> rows) {
        int size = Math.max(1, q.getInt("size", 10));
        int page = Math.max(1, q.getInt("page", 1));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : Store.page(rows, page, size)) {
            shown.add(r.has("dynamictype") && r.has("user_id") && !r.has("user") ? post(q, r) : r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("start", (page - 1) * size);
        data.add("items", StubServer.GSON.toJsonTree(shown));
        return data;
    }

    private static JsonObject user(Store store, String uid) {
        JsonObject u = store.first("users", "uid", uid);
        if (u == null) {
            JsonObject gone = new JsonObject();
            gone.addProperty("id", 0);
            gone.addProperty("nickname", "已注销用户");
            gone.addProperty("sign", "");
            gone.addProperty("icon", "/static/icon.png");
            return gone;
        }
        return seen(store, u, null);
    }

    private static boolean follows(Store store, String uid, String other) {
        return !store.where("fellows", f -> str(f, "uid").equals(uid) && str(f, "fellow_uid").equals(other)).isEmpty();
    }

    private static boolean marked(Store store, String table, String uid, String ud) {
        return !store.where(table, m -> str(m, "user_id").equals(uid) && str(m, "userdynamic_id").equals(ud)).isEmpty();
    }

    private static boolean supports(Store store, String uid, String c) {
        return !store.where("supports", v -> str(v, "user_id").equals(uid) && str(v, "contribute_id").equals(c)).isEmpty();
    }

    private static int dynamictype(JsonObject p) {
        return p.has("dynamictype") ? p.get("dynamictype").getAsInt() : 0;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> r = new ArrayList<>(rows);
        r.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()));
        Collections.reverse(r);
        return r;
    }

}
