/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's account screens: password
 * login and registration, the user's settings (background, password, phone, ID card), feedback, the
 * wallet, the daily coin tasks and merchant activation keys (every key refused).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;

final class AccountEndpoints {

    /** Coins a daily task (task_id 1 sign, 2 comment, 3 share, 4 invite) gives, once a day each. */
    private static final int[] TASK_COINS = {0, 5, 2, 3, 10};

    static void register(StubServer s) {
        s.store.seed("seed_account.json");
        s.on("get_me_info", q -> {
            JsonObject u = CoreEndpoints.shown(q.me());
            // the counts follow the follows, as get_user_info computes them
            JsonObject seen = SocialEndpoints.seen(q.store, q.me(), null);
            u.add("fanscount", seen.get("fanscount"));
            u.add("fellowcount", seen.get("fellowcount"));
            if (q.method.equals("GET")) {
                // the GET form is read as MeInfo, whose wallet is wallet_money
                u.add("wallet_money", u.get("balance"));
            }
            return u;
        });
        s.on("verify_verifycode", q -> {
            String phone = q.need("phone");
            if (!q.need("code").equals(CoreEndpoints.CODES.get(phone))) {
                throw new Req.Refuse("验证码错误");
            }
            if (q.store.first("users", "phone", phone) != null) {
                throw new Req.Refuse("该手机号已注册");
            }
            return null;
        });
        s.on("register", q -> {
            String phone = q.need("phone");
            String password = q.need("password");
            if (!q.need("code").equals(CoreEndpoints.CODES.get(phone))) {
                throw new Req.Refuse("验证码错误");
            }
            if (q.store.first("users", "phone", phone) != null) {
                throw new Req.Refuse("该手机号已注册");
            }
            CoreEndpoints.CODES.remove(phone);
            JsonObject u = CoreEndpoints.newUser(q.store, phone);
            u.addProperty("password", password);
            return CoreEndpoints.shown(u);
        });
        s.on("login", q -> {
            String name = q.need("username");
            JsonObject u = q.store.first("users", "username", name);
            if (u == null) {
                u = q.store.first("users", "phone", name);
            }
            if (u == null || !u.has("password") || !u.get("password").getAsString().equals(q.need("password"))) {
                throw new Req.Refuse("用户名或密码错误");
            }
            return CoreEndpoints.loggedIn(u);
        });
        s.on("change_user_background", q -> {
            JsonObject u = q.me();
            u.addProperty("background", q.need("bg_img"));
            return CoreEndpoints.shown(u);
        });
        s.on("changePassword", q -> {
            JsonObject u = q.me();
            if (!u.has("password") || !u.get("password").getAsString().equals(q.need("password"))) {
                throw new Req.Refuse("原密码错误");
            }
            String pwd = q.need("newpassword");
            if (pwd.length() < 6) {
                throw new Req.Refuse("新密码至少6位");
            }
            u.addProperty("password", pwd);
            return null;
        });
        s.on("phone_bind", q -> {
            JsonObject u = q.me();
            String phone = q.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Req.Refuse("手机号格式不正确");
            }
            JsonObject other = q.store.first("users", "bindphone", phone);
            if (other != null && other != u) {
                throw new Req.Refuse("该手机号已被绑定");
            }
            u.addProperty("bindphone", phone);
            return CoreEndpoints.shown(u);
        });
        s.on("idcard_verify", q -> {
            JsonObject u = q.me();
            String name = q.need("truename");
            String idcard = q.need("idcard");
            if (!idcard.matches("\\d{17}[\\dXx]")) {
                throw new Req.Refuse("身份证号格式不正确");
            }
            u.addProperty("idcard_truename", name);
            u.addProperty("idcard", idcard);
            u.addProperty("idcard_status", 0);
            return CoreEndpoints.shown(u);
        });
        s.on("submit_feedback", q -> {
            JsonObject f = new JsonObject();
            JsonObject u = q.user();
            f.addProperty("user_id", u == null ? null : u.get("id").getAsString());
            f.addProperty("question", q.get("question", "[]"));
            f.addProperty("content", q.need("content"));
            f.addProperty("contact", q.get("contact", ""));
            f.addProperty("img", q.get("img", ""));
            f.addProperty("created_text", Store.now());
            return q.store.insert("feedbacks", f);
        });
        s.on("draw_cash", q -> {
            JsonObject u = q.me();
            double money;
            try {
                money = Double.parseDouble(q.need("money"));
            } catch (NumberFormatException e) {
                throw new Req.Refuse("金额不正确");
            }
            String note = q.need("note");
            double balance = u.has("balance") ? u.get("balance").getAsDouble() : 0;
            if (money <= 0 || money > balance) {
                throw new Req.Refuse("余额不足");
            }
            u.addProperty("balance", balance - money);
            JsonObject w = new JsonObject();
            w.addProperty("user_id", u.get("id").getAsString());
            w.addProperty("money", money);
            w.addProperty("note", note);
            w.addProperty("created_text", Store.now());
            return q.store.insert("withdrawals", w);
        });
        s.on("changeCoin", q -> {
            JsonObject u = q.me();
            int task = q.getInt("task_id", 0);
            if (task < 1 || task >= TASK_COINS.length) {
                throw new Req.Refuse("任务不存在");
            }
            String uid = u.get("id").getAsString();
            String today = LocalDate.now().toString();
            if (!q.store.where("coin_tasks", t -> t.get("user_id").getAsString().equals(uid)
                    && t.get("task_id").getAsInt() == task && t.get("day").getAsString().equals(today)).isEmpty()) {
                throw new Req.Refuse("今天已完成该任务");
            }
            JsonObject t = new JsonObject();
            t.addProperty("user_id", uid);
            t.addProperty("task_id", task);
            t.addProperty("day", today);
            q.store.insert("coin_tasks", t);
            u.addProperty("coin", (u.has("coin") ? u.get("coin").getAsInt() : 0) + TASK_COINS[task]);
            return t;
        });
        s.on("checkActiveKey", q -> {
            // an activation check stays in force: every key is refused (the app reads only -1 as a refusal)
            throw new Req.Refuse(-1, "激活码无效");
        });
    }
}
