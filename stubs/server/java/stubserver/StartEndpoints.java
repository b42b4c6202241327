/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's start screens. The
 * update check, and the three send screens: a dynamic (send_userdynamic), a design (send_design)
 * and a video (upload_video, then send_video). Posts go into SocialEndpoints' "userdynamics" table
 * in its row shape: dynamictype 0 for a dynamic, 1 for a design, 3 for a video.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class StartEndpoints {

    /** The version the stand-in server offers: the app's own versionCode 1 is still supported. */
    static final int VERSION_CODE = 1;
    static final int MIN_SUPPORT = 1;

    static void register(StubServer s) {
        s.on("check_update", q -> {
            JsonObject v = new JsonObject();
            v.addProperty("versionCode", VERSION_CODE);
            v.addProperty("minSupport", MIN_SUPPORT);
            return v;
        });
        s.on("send_userdynamic", q -> {
            JsonObject p = post(q, 0);
            p.addProperty("imgs", imgs(q));
            if (str(p, "content").isEmpty() && str(p, "imgs").isEmpty()) {
                throw new Req.Refuse("请输入内容或选择图片");
            }
            return q.store.insert("userdynamics", p);
        });
        s.on("send_design", q -> {
            JsonObject me = q.me();
            if (!me.has("is_designer") || !me.get("is_designer").getAsBoolean()) {
                throw new Req.Refuse("你还不是设计师哦");
            }
            JsonObject p = post(q, 1);
            String imgs = imgs(q);
            if (imgs.isEmpty()) {
                throw new Req.Refuse("请选择设计图片");
            }
            double price;
            try {
                price = Double.parseDouble(q.need("money").trim());
            } catch (NumberFormatException e) {
                throw new Req.Refuse("价格格式不正确");
            }
            if (price <= 0) {
                throw new Req.Refuse("价格格式不正确");
            }
            p.addProperty("imgs", imgs);
            p.addProperty("designtype", q.get("designtype", ""));
            p.addProperty("evaluate_money", price);
            p.addProperty("money", q.get("money").trim());
            return q.store.insert("userdynamics", p);
        });
        s.on("upload_video", q -> {
            if (q.files.isEmpty()) {
                throw new Req.Refuse("没有文件");
            }
            // No frame is taken out of the video here: the cover is a stored picture.
            JsonObject v = new JsonObject();
            v.addProperty("url", q.files.get(0));
            v.addProperty("img_url", "/static/background.png");
            return v;
        });
        s.on("send_video", q -> {
            JsonObject p = post(q, 3);
            JsonObject video;
            try {
                video = JsonParser.parseString(q.need("video_json")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Req.Refuse("视频信息不正确");
            }
            if (str(video, "url").isEmpty()) {
                throw new Req.Refuse("视频信息不正确");
            }
            p.add("imgs", null);
            p.add("video", video);
            return q.store.insert("userdynamics", p);
        });
    }

    /** A new post of the logged-in user. */
    private static JsonObject post(Req q, int dynamictype) {
        JsonObject me = q.me();
        JsonObject p = new JsonObject();
        p.addProperty("user_id", me.get("uid").getAsInt());
        p.addProperty("dynamictype", dynamictype);
        p.addProperty("content", q.get("content", "").trim());
        p.addProperty("created_time", Store.now());
        return p;
    }

    /** The uploaded pictures, as the comma-separated paths the app sends. */
    private static String imgs(Req q) {
        String imgs = q.get("imgs", "").trim();
        return imgs.replaceAll("^,+|,+$", "");
    }

}
