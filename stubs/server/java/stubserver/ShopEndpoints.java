/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's shop screens: the cart
 * (table "shopcarts"), orders ("orders"), their reviews ("order_comments"), addresses ("addresses")
 * and payment. Payment itself stays unpaid: pay_weixin and pay_alipay only hand out the request
 * the payment SDK would take. Order flags are {id, name} pairs where id 0 means yes.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

final class ShopEndpoints {

    static void register(StubServer s) {
        s.store.seed("seed_shop.json");

        // cart
        s.on("add_shopcart", q -> {
            JsonObject me = q.me();
            int typeId = q.getInt("type_id", 1);
            JsonObject goods = q.store.first(typeId == 2 ? "userdynamics" : "goods", "id", q.need("objid"));
            if (goods == null) {
                throw new Req.Refuse("商品不存在");
            }
            int num = q.getInt("num", 1);
            if (num < 1) {
                throw new Req.Refuse("数量不正确");
            }
            JsonObject row = new JsonObject();
            row.addProperty("objid", goods.get("id").getAsInt());
            row.add("type", flag(typeId == 2 ? 2 : 1, typeId == 2 ? "定制" : "成品"));
            row.addProperty("title", q.get("title", str(goods, "title")));
            row.addProperty("content", str(goods, "content"));
            row.addProperty("note", q.get("note", ""));
            row.addProperty("thumb", q.get("thumb", str(goods, "thumb")));
            row.addProperty("num", num);
            row.addProperty("price", price(goods));
            row.add("obj_json", objJson(goods));
            row.add("user", userRef(me));
            row.addProperty("created_text", Store.now());
            row.addProperty("showname", str(me, "nickname"));
            // the app reads this reply's obj_json as text (DIYAddShopCarBean)
            JsonObject reply = q.store.insert("shopcarts", row).deepCopy();
            reply.addProperty("obj_json", row.get("obj_json").toString());
            return reply;
        });
        s.on("get_shopcart_list", q -> list(q, "shopcarts", o -> true));
        s.on("del_shopcart", q -> {
            mine(q, "shopcarts", q.need("shopcart_id"));
            q.store.remove("shopcarts", q.get("shopcart_id"));
            return null;
        });

        // orders
        s.on("online_order", q -> {
            JsonObject me = q.me();
            JsonObject address = mine(q, "addresses", q.need("address_id"));
            int typeId = q.getInt("type_id", 1);
            int num = q.getInt("num", 0);
            if (num < 1) {
                throw new Req.Refuse("数量不正确");
            }
            String cartId = q.get("shopcart_id", "");
            JsonObject cart = cartId.isEmpty() ? null : mine(q, "shopcarts", cartId);
            JsonObject goods = cart != null ? null
                    : q.store.first(typeId == 2 ? "userdynamics" : "goods", "id", q.need("objid"));
            if (cart == null && goods == null) {
                throw new Req.Refuse("商品不存在");
            }
            JsonObject order = new JsonObject();
            int id = q.store.nextId();
            order.addProperty("id", id);
            order.addProperty("orderno", Long.parseLong(Store.now().replaceAll("\\D", "").substring(2, 12)) * 10000 + id % 10000);
            order.addProperty("objid", q.getInt("objid", cart != null ? cart.get("objid").getAsInt() : 0));
            order.add("type", flag(typeId == 2 ? 2 : 1, typeId == 2 ? "定制" : "成品"));
            order.addProperty("title", q.get("title", cart != null ? str(cart, "title") : str(goods, "title")));
            order.addProperty("content", cart != null ? str(cart, "content") : str(goods, "content"));
            order.addProperty("thumb", q.get("thumb", cart != null ? str(cart, "thumb") : str(goods, "thumb")));
            order.addProperty("num", num);
            double unit = cart != null ? cart.get("price").getAsDouble() : price(goods);
            order.addProperty("price", unit * num);
            order.addProperty("note", q.get("note", ""));
            order.add("obj_json", cart != null ? cart.get("obj_json").deepCopy() : objJson(goods));
            order.add("user", userRef(me));
            JsonObject addr = flag(address.get("id").getAsInt(), str(address, "truename") + " " + str(address, "phone") + " "
                    + str(address, "area") + str(address, "detailaddress"));
            order.add("address", addr);
            order.add("ispay", flag(-1, "未支付"));
            order.add("isdelivery", flag(-1, "未发货"));
            order.addProperty("deliveryno", "");
            order.add("istakedelivery", flag(-1, "未收货"));
            order.add("refundstatus", flag(-1, "无退款"));
            order.add("isrefund", flag(-1, "否"));
            order.addProperty("showname", str(me, "nickname"));
            order.addProperty("created_text", Store.now());
            q.store.insert("orders", order);
            if (cart != null) {
                q.store.remove("shopcarts", cartId);
            }
            return order;
        });
        s.on("get_order_list", q -> list(q, "orders", o -> true));
        s.on("get_unpay_order_list", q -> list(q, "orders", o -> !yes(o, "ispay")));
        s.on("get_undelivery_order_list", q -> list(q, "orders", o -> yes(o, "ispay") && !yes(o, "isdelivery")));
        s.on("get_untakedelivery_order_list", q -> list(q, "orders",
                o -> yes(o, "ispay") && yes(o, "isdelivery") && !yes(o, "istakedelivery")));
        s.on("get_success_order_list", q -> list(q, "orders",
                o -> yes(o, "ispay") && yes(o, "isdelivery") && yes(o, "istakedelivery")));
        s.on("del_order", q -> {
            JsonObject order = mine(q, "orders", q.need("order_id"));
            if (yes(order, "ispay")) {
                throw new Req.Refuse("已支付的订单不能删除");
            }
            q.store.remove("orders", q.get("order_id"));
            return null;
        });
        s.on("sign_order", q -> {
            JsonObject order = mine(q, "orders", q.need("order_id"));
            if (!yes(order, "ispay") || !yes(order, "isdelivery")) {
                throw new Req.Refuse("订单还未发货");
            }
            if (yes(order, "istakedelivery")) {
                throw new Req.Refuse("订单已确认收货");
            }
            order.add("istakedelivery", flag(0, "已收货"));
            return order;
        });
        s.on("add_order_comment_test", q -> {
            JsonObject order = mine(q, "orders", q.need("shoporder_id"));
            if (!yes(order, "istakedelivery")) {
                throw new Req.Refuse("确认收货后才能评价");
            }
            int level = q.getInt("commentlevel", 0);
            if (level < 1 || level > 5) {
                throw new Req.Refuse("请给商品打分");
            }
            JsonObject c = new JsonObject();
            c.addProperty("shoporder_id", order.get("id").getAsInt());
            c.addProperty("objid", order.get("objid").getAsInt());
            c.add("type", order.get("type").deepCopy());
            c.addProperty("commentcontent", q.need("commentcontent"));
            c.addProperty("imgs", q.get("imgs", ""));
            c.addProperty("commentlevel", level);
            c.add("user", userRef(q.me()));
            c.addProperty("user_id", str(q.me(), "uid"));
            if (order.getAsJsonObject("type").get("id").getAsInt() == 2) {
                // a design's order: the review shows among the design's reviews (get_order_comment)
                c.addProperty("userdynamic_id", order.get("objid").getAsInt());
            }
            c.addProperty("created_text", Store.now());
            return q.store.insert("order_comments", c);
        });
        s.on("get_refund_info", q -> {
            JsonObject info = q.store.table("refund_info").get(0);
            return info.get("content").getAsString();
        });

        // payment: the server makes the request the SDK takes; the order stays unpaid
        s.on("pay_alipay", q -> {
            JsonObject order = payable(q);
            return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + order.get("orderno").getAsString()
                    + "&total_amount=" + order.get("price").getAsString() + "&subject=" + str(order, "title") + "&sign=stub";
        });
        s.on("pay_weixin", q -> {
            JsonObject order = payable(q);
            JsonObject p = new JsonObject();
            p.addProperty("appid", "wx-stub");
            p.addProperty("mch_id", "stub-mch");
            p.addProperty("prepay_id", "prepay-" + order.get("orderno").getAsString());
            p.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("package_value", "Sign=WXPay");
            p.addProperty("sign", "stub");
            return p;
        });

        // addresses
        s.on("get_me_address_list", q -> {
            JsonObject me = q.me();
            JsonArray items = new JsonArray();
            for (JsonObject a : q.store.where("addresses", o -> owner(o) == me.get("id").getAsInt())) {
                items.add(a);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", items.size());
            data.addProperty("start", 0);
            data.add("items", items);
            return data;
        });
        s.on("add_address", q -> {
            JsonObject me = q.me();
            JsonObject a = new JsonObject();
            a.add("user", userRef(me));
            a.addProperty("user_text", str(me, "nickname"));
            a.addProperty("createtime", System.currentTimeMillis() / 1000);
            fillAddress(q, a);
            return q.store.insert("addresses", a);
        });
        s.on("edit_address", q -> {
            JsonObject a = mine(q, "addresses", q.need("addressid"));
            fillAddress(q, a);
            return a;
        });
        s.on("del_address", q -> {
            mine(q, "addresses", q.need("addressid"));
            q.store.remove("addresses", q.get("addressid"));
            return null;
        });
        s.on("set_default_address", q -> {
            JsonObject a = mine(q, "addresses", q.need("addressid"));
            makeDefault(q, a);
            return a;
        });
        s.on("cancel_default_address", q -> {
            JsonObject a = mine(q, "addresses", q.need("addressid"));
            a.addProperty("isdefault", -1);
            return a;
        });
    }

    /** Fills an address from the form: name, phone, area and detail are required. */
    private static void fillAddress(Req q, JsonObject a) {
        String phone = required(q, "phone", "请填写手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.Refuse("手机号格式不正确");
        }
        a.addProperty("truename", required(q, "truename", "请填写收货人"));
        a.addProperty("phone", phone);
        a.addProperty("area", required(q, "area", "请选择所在地区"));
        a.addProperty("street", q.get("street", ""));
        a.addProperty("detailaddress", required(q, "detailaddress", "请填写详细地址"));
        a.addProperty("isdefault", -1);
        if (q.getInt("isdefault", -1) == 0) {
            makeDefault(q, a);
        }
    }

    private static String required(Req q, String key, String msg) {
        String v = q.get(key, "").trim();
        if (v.isEmpty()) {
            throw new Req.Refuse(msg);
        }
        return v;
    }

    /** Only one default address a user: the others lose it. */
    private static void makeDefault(Req q, JsonObject a) {
        int owner = owner(a);
        for (JsonObject o : q.store.where("addresses", o -> owner(o) == owner)) {
            o.addProperty("isdefault", -1);
        }
        a.addProperty("isdefault", 0);
    }

    /** An unpaid order of the caller, to be paid. */
    private static JsonObject payable(Req q) {
        JsonObject order = mine(q, "orders", q.need("order_id"));
        if (yes(order, "ispay")) {
            throw new Req.Refuse("订单已支付");
        }
        return order;
    }

    /** The caller's page of rows (page from 1, size rows), newest first, as {total, start, items}. */
    private static JsonObject list(Req q, String table, Predicate<JsonObject> p) {
        int me = q.me().get("id").getAsInt();
        List<JsonObject> rows = q.store.where(table, o -> owner(o) == me && p.test(o));
        java.util.Collections.reverse(rows);
        int size = q.getInt("size", 10);
        int page = q.getInt("page", 1);
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("start", (Math.max(page, 1) - 1) * size);
        data.add("items", StubServer.GSON.toJsonTree(Store.page(rows, page, size)));
        return data;
    }

    /** The row with this id, when it belongs to the caller. */
    private static JsonObject mine(Req q, String table, String id) {
        JsonObject row = q.store.byId(table, id);
        if (owner(row) != q.me().get("id").getAsInt()) {
            throw new Req.Refuse("不存在的记录 " + table + " " + id);
        }
        return row;
    }

    private static int owner(JsonObject row) {
        return row.getAsJsonObject("user").get("id").getAsInt();
    }

    private static boolean yes(JsonObject row, String flag) {
        return row.getAsJsonObject(flag).get("id").getAsInt() == 0;
    }

    static JsonObject flag(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("value", name);
        return o;
    }

    private static JsonObject userRef(JsonObject user) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"id", "uid", "username", "nickname", "icon"}) {
            if (user.has(k)) {
                u.add(k, user.get(k));
            }
        }
        u.addProperty("name", str(user, "nickname"));
        u.addProperty("value", str(user, "nickname"));
        return u;
    }

    /** The goods' price: its price, else the money a design asks. */
    private static double price(JsonObject goods) {
        for (String k : new String[]{"price", "money", "evaluate_money"}) {
            if (goods.has(k) && !goods.get(k).isJsonNull() && !goods.get(k).getAsString().isEmpty()) {
                return goods.get(k).getAsDouble();
            }
        }
        throw new Req.Refuse("商品没有价格");
    }

    /** What a cart row or order keeps of its goods: the texts and names the screens show. */
    private static JsonObject objJson(JsonObject goods) {
        JsonObject o = new JsonObject();
        o.addProperty("id", goods.get("id").getAsInt());
        for (String k : new String[]{"title", "content", "shopgood_text", "designtype_text"}) {
            o.addProperty(k, str(goods, k));
        }
        o.addProperty("money", String.valueOf(price(goods)));
        JsonElement info = goods.get("infoarray");
        o.add("infoarray", info != null && info.isJsonArray() ? info.deepCopy() : new JsonArray());
        return o;
    }

}
