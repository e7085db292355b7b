/*
 * Part of the shop server's replacement: the endpoints of the cart, placing an order and paying.
 * Paying (ordercharge, alipay_before, alipay_before1) is a billing stand-in: no payment channel is
 * reached from here, so it checks the order and answers unpaid; only a test's own markPaid call
 * marks an order paid.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Registers the cart, checkout, coupon and order-lookup routes on the server, and each one reads
 * and changes rows in the shared Store. Lines are priced and checked against stock through
 * GoodsApi.line and GoodsApi.stock. newOrder adds up price times number for each line and adds the
 * store's freight unless every goods ships free. It then inserts the row to get an order_id and
 * builds order_sn from today's date plus 20000 plus that id, so order_id 5 ends in 20005. Order
 * lookups must match both order_sn and uid, so another user's order answers as not found.
 */
public class CartApi {

    /** Order states, as the order lists read them. */
    static final String TO_PAY = "1", TO_SHIP = "2";

    static void register(ShopServer s) {
        Store db = s.store;

        // 购物车：按店铺分组
        s.route("Api/Users/getCart", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "请先登录");
            }
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject line : db.where("carts", "uid", r.get("uid"))) {
                String sid = Store.str(line, "sid");
                if (!groups.containsKey(sid)) {
                    JsonObject group = new JsonObject();
                    group.addProperty("store_name", storeName(db, sid));
                    group.add("goods", new JsonArray());
                    groups.put(sid, group);
                }
                groups.get(sid).getAsJsonArray("goods").add(Store.pick(line, "cart_id", "goods_id", "goods_name", "number", "pictures", "price", "spec_name"));
            }
            return groups.isEmpty() ? fail(4000, "购物车还是空的") : ok(new ArrayList<>(groups.values()));
        });
        // 修改数量：不少于 1，不大于库存
        s.route("Api/Users/editNum", r -> {
            JsonObject line = db.find("carts", "cart_id", r.get("cart_id"));
            if (line == null) {
                return fail(4001, "购物车商品不存在");
            }
            int number = r.getInt("number", 0);
            if (number < 1) {
                return fail(4002, "商品数量不能小于1");
            }
            if (number > GoodsApi.stock(db, line)) {
                return fail(4004, "商品数量不能大于库存");
            }
            line.addProperty("number", String.valueOf(number));
            return ok("修改成功", null);
        });
        // 删除：cart_id 以逗号相连
        s.route("Api/Users/delCart", r -> {
            List<JsonObject> lines = cartLines(db, r.get("cart_id"), null);
            if (lines == null) {
                return fail(4001, "购物车商品不存在");
            }
            for (JsonObject line : lines) {
                db.remove("carts", line);
            }
            return ok("删除成功", null);
        });
        // 结算前判断：所选商品须出自同一家店铺
        s.route("Api/Api/panduan", r -> {
            String sid = null;
            for (String id : r.get("goods_ids").split(",")) {
                JsonObject g = db.find("goods", "goods_id", id);
                if (g == null) {
                    return fail(4001, "商品不存在");
                }
                if (sid != null && !sid.equals(Store.str(g, "sid"))) {
                    return fail(4000, "各家店铺请分开结算");
                }
                sid = Store.str(g, "sid");
            }
            JsonObject data = new JsonObject();
            data.addProperty("uniacid", sid);
            return ok(data);
        });
        // 运费：goods_id 以逗号相连
        s.route("Api/Api/get_freight", r -> {
            if (db.find("addresses", "id", r.get("address")) == null) {
                return fail(4001, "收货地址不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("freight", money(freight(db, r.get("sid"), r.get("goods_id").split(","))));
            return ok(data);
        });

        // 立即购买：金额按商品（所选规格）价格和运费算
        s.route("Api/Api/add_order", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            JsonObject g = db.find("goods", "goods_id", r.get("goods_id"));
            if (user == null || g == null) {
                return fail(4009, "用户或商品不存在");
            }
            JsonObject address = db.find("addresses", "id", r.get("address"));
            if (address == null || !Store.str(address, "uid").equals(r.get("uid"))) {
                return fail(4010, "请选择收货地址");
            }
            JsonObject line = GoodsApi.line(db, g, r.get("spec_name"), r.getInt("number", 0));
            if (line == null) {
                return fail(4009, "请选择商品属性和数量");
            }
            if (Store.num(line, "number") > GoodsApi.stock(db, line)) {
                return fail(4007, "商品数量不能大于库存");
            }
            List<JsonObject> lines = new ArrayList<>();
            lines.add(line);
            return ok("下单成功", Store.pick(newOrder(db, user, Store.str(g, "sid"), lines, address), "order_sn"));
        });
        // 购物车下单：所选购物车商品变成一个订单，并移出购物车
        s.route("Api/Users/submitOrder", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            List<JsonObject> lines = cartLines(db, r.get("cart_ids"), r.get("uid"));
            if (user == null || lines == null) {
                return fail(4011, "购物车商品不存在");
            }
            JsonObject address = db.find("addresses", "id", r.get("addr_id"));
            if (address == null || !Store.str(address, "uid").equals(r.get("uid"))) {
                return fail(4005, "请选择收货地址");
            }
            String sid = Store.str(lines.get(0), "sid");
            for (JsonObject line : lines) {
                if (!sid.equals(Store.str(line, "sid"))) {
                    return fail(4011, "各家店铺请分开结算");
                }
                if (Store.num(line, "number") > GoodsApi.stock(db, line)) {
                    return fail(4012, Store.str(line, "goods_name") + " 库存不足");
                }
            }
            JsonObject order = newOrder(db, user, sid, lines, address);
            for (JsonObject line : lines) {
                db.remove("carts", line);
            }
            return ok("下单成功", Store.pick(order, "order_sn"));
        });
        // 积分兑换：扣积分，订单直接待发货
        s.route("Api/Goods/add_jforder", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            JsonObject g = db.find("goods", "goods_id", r.get("goods_id"));
            if (user == null || g == null) {
                return fail(4001, "用户或商品不存在");
            }
            if (Store.num(g, "integral") <= 0) {
                return fail(4002, "该商品不能用积分兑换");
            }
            JsonObject address = db.find("addresses", "id", r.get("address"));
            if (address == null || !Store.str(address, "uid").equals(r.get("uid"))) {
                return fail(4003, "请选择收货地址");
            }
            JsonObject line = GoodsApi.line(db, g, r.get("spec_name"), r.getInt("number", 0));
            if (line == null) {
                return fail(4004, "请选择商品属性和数量");
            }
            if (Store.num(line, "number") > GoodsApi.stock(db, line)) {
                return fail(4005, "商品数量不能大于库存");
            }
            int cost = (int) (Store.num(g, "integral") * Store.num(line, "number"));
            if (Store.num(user, "integral") < cost) {
                return fail(4006, "积分不足");
            }
            user.addProperty("integral", String.valueOf((int) Store.num(user, "integral") - cost));
            JsonObject log = new JsonObject();
            log.addProperty("uid", r.get("uid"));
            log.addProperty("content", "积分兑换 " + Store.str(g, "goods_name"));
            log.addProperty("integral", "-" + cost);
            log.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            db.table("integral_log").add(log);
            List<JsonObject> lines = new ArrayList<>();
            lines.add(line);
            JsonObject order = newOrder(db, user, Store.str(g, "sid"), lines, address);
            order.addProperty("order_status", TO_SHIP);
            order.addProperty("order_amount", "0.00");
            order.addProperty("freight", "0.00");
            order.addProperty("integral", String.valueOf(cost));
            return ok("兑换成功", Store.pick(order, "order_sn"));
        });

        s.route("Api/Order/order_info", r -> {
            JsonObject order = order(db, r.get("uid"), r.get("order_sn"));
            return order == null ? fail(4001, "订单不存在") : ok(Store.pick(order, "order_sn", "order_amount", "freight"));
        });
        // 可用优惠券：未使用、未过期、本店的、订单金额达到使用条件的
        s.route("Api/Api/get_my_use_coupon", r -> {
            JsonObject order = order(db, r.get("uid"), r.get("order_sn"));
            if (order == null || !TO_PAY.equals(Store.str(order, "order_status"))) {
                return fail(4001, "订单不存在或已支付");
            }
            List<JsonObject> rows = new ArrayList<>();
            if (Store.str(order, "c_id").isEmpty()) {
                for (JsonObject c : db.where("user_coupons", "uid", r.get("uid"))) {
                    if (usable(c, order)) {
                        rows.add(Store.pick(c, "c_id", "coupon_name", "amount", "condition"));
                    }
                }
            }
            return rows.isEmpty() ? fail(4002, "暂无可用的优惠券") : ok(rows);
        });
        // 使用优惠券：订单减去券额，券记为已使用
        s.route("Api/Api/use_coupon", r -> {
            JsonObject order = order(db, r.get("uid"), r.get("order_sn"));
            if (order == null || !TO_PAY.equals(Store.str(order, "order_status"))) {
                return fail(4001, "订单不存在或已支付");
            }
            if (!Store.str(order, "c_id").isEmpty()) {
                return fail(4002, "该订单已使用过优惠券");
            }
            JsonObject c = db.find("user_coupons", "c_id", r.get("c_id"));
            if (c == null || !Store.str(c, "uid").equals(r.get("uid")) || !usable(c, order)) {
                return fail(4003, "该优惠券不可用于此订单");
            }
            c.addProperty("state", "2");
            order.addProperty("c_id", Store.str(c, "c_id"));
            order.addProperty("coupon_amount", Store.str(c, "amount"));
            order.addProperty("order_amount", money(Math.max(0, Store.num(order, "order_amount") - Store.num(c, "amount"))));
            return ok("使用成功", Store.pick(order, "order_sn", "order_amount"));
        });

        // 支付替身：核对订单后答未支付
        s.route("Api/Ping/ordercharge", r -> charge(db, r, false));
        s.route("Api/Pay/alipay_before", r -> charge(db, r, false));
        s.route("Api/Pay/alipay_before1", r -> charge(db, r, true));
    }

    /** For tests only: what a payment channel's notice would do, marks an unpaid order paid. */
    public static void markPaid(Store db, String orderSn) {
        JsonObject order = db.find("orders", "order_sn", orderSn);
        if (order != null && TO_PAY.equals(Store.str(order, "order_status"))) {
            order.addProperty("order_status", TO_SHIP);
            order.addProperty("pay_time", Store.now());
        }
    }

    private static ShopServer.Reply charge(Store db, ShopServer.Request r, boolean withCoupon) {
        JsonObject order = order(db, r.get("uid"), r.get("order_sn"));
        if (order == null) {
            return fail(4001, "订单不存在");
        }
        if (!TO_PAY.equals(Store.str(order, "order_status"))) {
            return fail(4002, "订单已支付");
        }
        if (Math.abs(Store.num(order, "order_amount") - parse(r.get("amount"))) > 0.001) {
            return fail(4003, "支付金额与订单金额不符");
        }
        if (withCoupon && !Store.str(order, "c_id").equals(r.get("c_id"))) {
            return fail(4003, "该订单未使用此优惠券");
        }
        return fail(4000, "支付服务暂不可用，订单未支付");
    }

    private static JsonObject order(Store db, String uid, String orderSn) {
        JsonObject order = db.find("orders", "order_sn", orderSn);
        return order != null && Store.str(order, "uid").equals(uid) ? order : null;
    }

    private static boolean usable(JsonObject c, JsonObject order) {
        return "1".equals(Store.str(c, "state"))
                && Store.str(c, "sid").equals(Store.str(order, "sid"))
                && LocalDate.now().toString().compareTo(Store.str(c, "end_time")) <= 0
                && Store.num(order, "order_amount") >= Store.num(c, "condition");
    }

    /** The user's cart lines with these ids (comma-joined), or null when one of them is not there. */
    private static List<JsonObject> cartLines(Store db, String ids, String uid) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject line = db.find("carts", "cart_id", id.trim());
            if (line == null || (uid != null && !uid.equals(Store.str(line, "uid")))) {
                return null;
            }
            lines.add(line);
        }
        return lines;
    }

    /** The store's freight, none when every goods is sent free. */
    private static double freight(Store db, String sid, String[] goodsIds) {
        for (String id : goodsIds) {
            JsonObject g = db.find("goods", "goods_id", id.trim());
            if (g == null || !"1".equals(Store.str(g, "issendfree"))) {
                JsonObject store = db.find("stores", "sid", sid);
                return store == null ? 0 : Store.num(store, "freight");
            }
        }
        return 0;
    }

    private static JsonObject newOrder(Store db, JsonObject user, String sid, List<JsonObject> lines, JsonObject address) {
        JsonObject order = new JsonObject();
        double amount = 0;
        JsonArray goods = new JsonArray();
        String[] goodsIds = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i);
            amount += Store.num(line, "price") * Store.num(line, "number");
            goods.add(Store.pick(line, "goods_id", "goods_name", "pictures", "price", "number", "specs", "spec_name"));
            goodsIds[i] = Store.str(line, "goods_id");
        }
        double freight = freight(db, sid, goodsIds);
        order.addProperty("uid", Store.str(user, "uid"));
        order.addProperty("sid", sid);
        order.addProperty("store_name", storeName(db, sid));
        order.addProperty("order_status", TO_PAY);
        order.addProperty("goods_amount", money(amount));
        order.addProperty("freight", money(freight));
        order.addProperty("order_amount", money(amount + freight));
        order.addProperty("c_id", "");
        order.addProperty("review", "0");
        order.addProperty("logis", "");
        order.add("goods", goods);
        order.addProperty("addr_id", Store.str(address, "id"));
        order.addProperty("name", Store.str(address, "name"));
        order.addProperty("contact", Store.str(address, "contact"));
        order.addProperty("address", Store.str(address, "address"));
        order.addProperty("add_time", Store.now());
        db.insert("orders", "order_id", order);
        order.addProperty("order_sn", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (20000 + (int) Store.num(order, "order_id")));
        return order;
    }

    private static String storeName(Store db, String sid) {
        JsonObject store = db.find("stores", "sid", sid);
        return store == null ? "" : Store.str(store, "store_name");
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
