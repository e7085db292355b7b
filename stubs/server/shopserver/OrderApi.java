/*
 * Part of the shop server's replacement: the endpoints of my orders (the tabs, cancelling,
 * confirming receipt, refunds, reviews, an order's detail and its logistics page).
 * Order states: 1 to pay, 2 paid (to ship), 3 shipped (to receive), 4 received, 5 cancelled,
 * 6 refund asked, 7 refunded, 8 done (reviewed). Only the billing side moves 1 -> 2 (CartApi.markPaid)
 * and only the seller moves 2 -> 3 (markShipped); no endpoint here does either.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

public class OrderApi {

    static final int PAGE_SIZE = 10;

    static void register(ShopServer s) {
        Store db = s.store;

        // 我的订单: order_status 0 全部(已取消的除外), 1 待付款, 2 待发货, 3 待收货; page 从 0 开始
        s.route("Api/Order/getUserAllOrders", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "用户不存在");
            }
            String state = r.get("order_status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : db.where("orders", "uid", r.get("uid"))) {
                String st = Store.str(o, "order_status");
                if ("0".equals(state) ? !"5".equals(st) : st.equals(state)) {
                    found.add(o);
                }
            }
            found.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "add_time")).reversed());
            int n = r.getInt("page", 0);
            List<JsonObject> rows = Store.pick(Store.page(found, n, PAGE_SIZE), "order_sn", "sid", "store_name",
                    "order_amount", "freight", "order_status", "review", "logis", "goods");
            if (rows.isEmpty()) {
                return n == 0 ? fail(4001, "暂无订单") : fail(4002, "没有更多数据了");
            }
            return ok(rows);
        });

        // 取消订单: 只有未付款的订单
        s.route("Api/Order/cancelOrder", r -> {
            JsonObject order = db.find("orders", "order_sn", r.get("order_sn"));
            if (order == null) {
                return fail(4001, "订单不存在");
            }
            if (!"1".equals(Store.str(order, "order_status"))) {
                return fail(4002, "该订单已付款，不能取消");
            }
            order.addProperty("order_status", "5");
            order.addProperty("cancel_time", Store.now());
            return ok("取消成功", null);
        });

        // 确认收货: 只有已发货的订单
        s.route("Api/Order/querenOrder", r -> {
            JsonObject order = db.find("orders", "order_sn", r.get("order_sn"));
            if (order == null) {
                return fail(4001, "订单不存在");
            }
            if (!"3".equals(Store.str(order, "order_status"))) {
                return fail(4002, "该订单还未发货");
            }
            order.addProperty("order_status", "4");
            order.addProperty("confirm_time", Store.now());
            return ok("确认收货成功", null);
        });

        // 申请退款: 已付款未发货, 或已收货的订单
        s.route("Api/Order/refundOrder", r -> {
            JsonObject order = db.find("orders", "order_sn", r.get("order_sn"));
            if (order == null) {
                return fail(4001, "订单不存在");
            }
            String reason = r.get("refund_info").trim();
            if (reason.isEmpty()) {
                return fail(4000, "退款理由不能为空");
            }
            String st = Store.str(order, "order_status");
            if (!"2".equals(st) && !"4".equals(st)) {
                return fail(4002, "该订单不能申请退款");
            }
            order.addProperty("order_status", "6");
            order.addProperty("refund_info", reason);
            order.addProperty("refund_time", Store.now());
            return ok("申请退款发起成功", null);
        });

        // 评价订单: 每件商品记一条评价(商品详情的评价里可见), 订单随之完成
        s.route("Api/Order/review_Order", r -> {
            String uid = r.get("uid");
            if (db.find("users", "uid", uid) == null) {
                return fail(4001, "用户不存在");
            }
            JsonObject order = db.find("orders", "order_sn", r.get("order_sn"));
            if (order == null || !uid.equals(Store.str(order, "uid"))) {
                return fail(4001, "订单不存在");
            }
            String content = r.get("review_content").trim();
            if (content.isEmpty()) {
                return fail(4000, "评价内容不能为空");
            }
            String st = Store.str(order, "order_status");
            if ((!"4".equals(st) && !"8".equals(st)) || "1".equals(Store.str(order, "review"))) {
                return fail(4002, "该订单不能评价");
            }
            JsonArray pics = new JsonArray();
            for (String p : r.get("review_pic").split(",")) {
                if (p.trim().isEmpty()) {
                    continue;
                }
                if (!s.files.containsKey("/" + p.trim())) {
                    return fail(4003, "图片不存在");
                }
                pics.add(p.trim());
            }
            for (JsonObject g : goods(order)) {
                JsonObject review = new JsonObject();
                review.addProperty("uid", uid);
                review.addProperty("goods_id", Store.str(g, "goods_id"));
                review.addProperty("order_sn", Store.str(order, "order_sn"));
                review.addProperty("review_content", content);
                review.addProperty("review_time", LocalDate.now().toString());
                review.add("review_pic", pics.deepCopy());
                db.insert("reviews", "review_id", review);
            }
            order.addProperty("review", "1");
            order.addProperty("order_status", "8");
            return ok("评价成功", null);
        });

        // 订单详情
        s.route("Api/Api/get_order_info", r -> {
            JsonObject order = db.find("orders", "order_sn", r.get("order_sn"));
            if (order == null || !r.get("uid").equals(Store.str(order, "uid"))) {
                return fail(4001, "订单不存在");
            }
            return ok(Store.pick(order, "order_sn", "store_name", "order_status", "order_amount", "freight", "add_time",
                    "name", "contact", "address", "goods"));
        });

        // 物流页面(网页): wuliu/order/<快递单号>/order_sn/<订单号>
        s.route("Home/Public/wuliu", r -> {
            JsonObject order = db.find("orders", "order_sn", r.get("order_sn"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body>");
            if (order == null) {
                html.append("<p>订单不存在</p>");
            } else {
                String st = Store.str(order, "order_status");
                html.append("<p>订单号: ").append(Store.str(order, "order_sn")).append("</p>");
                html.append("<p>订单状态: ").append(stateName(st)).append("</p>");
                if (Store.str(order, "logis").isEmpty() || "1".equals(st) || "2".equals(st) || "5".equals(st)) {
                    html.append("<p>暂无物流信息</p>");
                } else {
                    html.append("<p>快递单号: ").append(Store.str(order, "logis")).append("</p>");
                    html.append("<p>").append(Store.str(order, "ship_time")).append(" 卖家已发货</p>");
                    if (!Store.str(order, "confirm_time").isEmpty()) {
                        html.append("<p>").append(Store.str(order, "confirm_time")).append(" 已签收</p>");
                    }
                }
            }
            return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    /** For tests only: what the seller's back office would do, ships a paid order with a tracking number. */
    public static void markShipped(Store db, String orderSn, String logis) {
        JsonObject order = db.find("orders", "order_sn", orderSn);
        if (order != null && "2".equals(Store.str(order, "order_status"))) {
            order.addProperty("order_status", "3");
            order.addProperty("logis", logis);
            order.addProperty("ship_time", Store.now());
        }
    }

    static String stateName(String st) {
        switch (st) {
            case "1":
                return "待付款";
            case "2":
                return "待发货";
            case "3":
                return "已发货";
            case "4":
                return "已收货";
            case "5":
                return "已取消";
            case "6":
                return "申请退款中";
            case "7":
                return "退款成功";
            case "8":
                return "交易成功";
            default:
                return "";
        }
    }

    private static List<JsonObject> goods(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        if (order.has("goods") && order.get("goods").isJsonArray()) {
            order.getAsJsonArray("goods").forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }
}
