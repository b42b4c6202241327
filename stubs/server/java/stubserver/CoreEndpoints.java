/*
 * Part of the stand-in server (see StubServer): users, SMS-code login and the /api/ uploads. A sent
 * SMS code is printed to this server's log (an SMS gateway is not rebuilt).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class CoreEndpoints {

    /** Codes sent by SMS, by phone number. */
    public static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.store.seed("seed_core.json");
        s.on("send_verify_code", q -> {
            String phone = q.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Req.Refuse("手机号格式不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CODES.put(phone, code);
            System.out.println("SMS to " + phone + ": code " + code);
            JsonObject data = new JsonObject();
            data.addProperty("status", "sent");
            return data;
        });
        s.on("login_with_phone", q -> {
            String phone = q.need("phone");
            if (!q.need("code").equals(CODES.get(phone))) {
                throw new Req.Refuse("验证码错误");
            }
            CODES.remove(phone);
            JsonObject user = q.store.first("users", "phone", phone);
            if (user == null) {
                user = newUser(q.store, phone);
            }
            return loggedIn(user);
        });
        s.on("get_me_info", q -> shown(q.me()));
        s.on("get_user_info", q -> {
            JsonObject u = q.store.first("users", "uid", q.need("uid"));
            if (u == null) {
                throw new Req.Refuse("用户不存在");
            }
            return SocialEndpoints.seen(q.store, u, q.user());
        });
        s.on("api/upload_file", q -> {
            if (q.files.isEmpty()) {
                throw new Req.Refuse("没有文件");
            }
            return file(s, q.files.get(0));
        });
        s.on("api/upload_files", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (String f : q.files) {
                list.add(file(s, f));
            }
            return list;
        });
    }

    /** The user as others see it: without the password. */
    static JsonObject shown(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }

    /** A new user for this phone, as a self-registered user gets it. */
    static JsonObject newUser(Store store, String phone) {
        JsonObject u = new JsonObject();
        int id = store.nextId();
        u.addProperty("id", id);
        u.addProperty("uid", id);
        u.addProperty("username", phone);
        u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("phone", phone);
        u.addProperty("bindphone", phone);
        u.addProperty("is_designer", false);
        u.addProperty("idcard_status", -1);
        u.addProperty("icon", "/static/icon.png");
        u.addProperty("background", "/static/background.png");
        u.addProperty("created_text", Store.now());
        return store.insert("users", u);
    }

    /** The login reply: a fresh token for the user, with its IM token. */
    static JsonObject loggedIn(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.add("user", shown(user));
        data.addProperty("token", user.get("token").getAsString());
        data.addProperty("rcloud_token", "im-" + user.get("uid").getAsString());
        return data;
    }

    private static JsonObject file(StubServer s, String path) throws Exception {
        JsonObject f = new JsonObject();
        f.addProperty("id", s.store.nextId());
        f.addProperty("filename", path.substring(path.indexOf('_') + 1));
        f.addProperty("url", path);
        f.addProperty("size", Files.size(s.files.resolve(path.substring(7))));
        return f;
    }
}
