/*
 * Part of the shop server's replacement: the endpoints of the member pages (addresses, balance and
 * withdrawing, rebates, points, coupons, my team, my collection, my reviews, spending, my offline store).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

class MemberApi {

    /** Rows a page, for every paged list here (the callers count pages from 0). */
    static final int PAGE_SIZE = 10;

    static void register(ShopServer s) {
        Store db = s.store;

        // 收货地址
        s.route("Api/Api/get_address_list", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "请先登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.where("addresses", "uid", r.get("uid"))) {
                rows.add(Store.pick(a, "id", "name", "contact", "address"));
            }
            return rows.isEmpty() ? fail(4000, "暂无收货地址") : ok(rows);
        });
        // 添加地址：province / city / area 是 get_city 的 region_id，须逐级相属
        s.route("Api/Api/add_address", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "请先登录");
            }
            String name = r.get("name").trim();
            String contact = r.get("contact").trim();
            String detail = r.get("address").trim();
            if (name.isEmpty()) {
                return fail(4002, "请输入收货人姓名");
            }
            if (contact.isEmpty()) {
                return fail(4003, "请输入联系电话");
            }
            if (!contact.matches("1\\d{10}")) {
                return fail(4004, "请输入正确的手机号");
            }
            JsonObject province = region(db, r.get("province"), "1");
            JsonObject city = province == null ? null : region(db, r.get("city"), r.get("province"));
            JsonObject area = city == null ? null : region(db, r.get("area"), r.get("city"));
            if (r.get("province").isEmpty() || r.get("city").isEmpty() || r.get("area").isEmpty()) {
                return fail(4005, "请选择省、市、区");
            }
            if (area == null) {
                return fail(4006, "所选地区有误");
            }
            if (detail.isEmpty()) {
                return fail(4007, "请输入详细地址");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", r.get("uid"));
            row.addProperty("name", name);
            row.addProperty("contact", contact);
            row.addProperty("province", r.get("province"));
            row.addProperty("city", r.get("city"));
            row.addProperty("area", r.get("area"));
            row.addProperty("detail", detail);
            row.addProperty("address", Store.str(province, "region_name") + Store.str(city, "region_name")
                    + Store.str(area, "region_name") + detail);
            db.insert("addresses", "id", row);
            return ok("添加成功", null);
        });
        s.route("Api/Api/del_address", r -> {
            JsonObject a = db.find("addresses", "id", r.get("id"));
            if (a == null || !Store.str(a, "uid").equals(r.get("uid"))) {
                return fail(4001, "地址不存在");
            }
            db.remove("addresses", a);
            return ok("删除成功", null);
        });
        // 下级地区：parent_id 1 为全国，得各省；再得所选省的市、所选市的区
        s.route("Api/Api/get_city", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : db.where("regions", "parent_id", r.get("parent_id"))) {
                rows.add(Store.pick(g, "region_id", "region_name"));
            }
            return rows.isEmpty() ? fail(4001, "暂无下级地区") : ok(rows);
        });

        // 余额与提现
        s.route("Api/Users/get_my_remaining", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            return user == null ? fail(4001, "用户不存在") : ok(Store.pick(user, "money"));
        });
        s.route("Api/Users/extractMoney", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4000, "请先登录");
            }
            return withdraw(db, r, user, "money", "");
        });
        s.route("Api/Api/shop_extract", r -> {
            JsonObject shop = shopOf(db, r.get("uid"));
            if (shop == null) {
                return fail(4001, "您还没有实体店");
            }
            return withdraw(db, r, shop, "money", Store.str(shop, "shop_id"));
        });

        // 我的返利：data.one 为按返利总额的排名（无返利为 0），data.two 为该页记录
        s.route("Api/Users/get_me_backtrack", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "用户不存在");
            }
            JsonArray two = new JsonArray();
            for (JsonObject b : Store.page(newestFirst(db.where("backtracks", "uid", r.get("uid"))), r.getInt("page", 0), PAGE_SIZE)) {
                two.add(Store.pick(b, "id", "money", "content", "add_time"));
            }
            if (two.size() == 0) {
                return fail(4002, "暂无返利记录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("one", String.valueOf(rank(db, r.get("uid"))));
            data.add("two", two);
            return ok(data);
        });
        s.route("Api/Users/get_backtrack_info", r -> {
            JsonObject b = db.find("backtracks", "id", r.get("id"));
            if (b == null || !Store.str(b, "uid").equals(r.get("uid"))) {
                return fail(4001, "返利记录不存在");
            }
            return ok(Store.pick(b, "id", "money", "content", "order_sn", "add_time"));
        });

        // 积分明细（签到、积分兑换等写入 integral_log）
        s.route("Api/Users/integral_my_list", r -> {
            List<JsonObject> rows = Store.pick(Store.page(newestFirst(db.where("integral_log", "uid", r.get("uid"))),
                    r.getInt("page", 0), PAGE_SIZE), "content", "integral", "add_time");
            return rows.isEmpty() ? fail(4001, "暂无积分记录") : ok(rows);
        });
        // 可用积分购买的商品
        s.route("Api/Goods/get_jifen_list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject g : db.where("goods", null, null)) {
                if (Store.num(g, "integral") > 0) {
                    JsonObject row = Store.pick(g, "goods_id", "title", "pictures", "integral");
                    row.addProperty("uniacid", Store.str(g, "sid"));
                    all.add(row);
                }
            }
            List<JsonObject> rows = Store.page(all, r.getInt("page", 0), PAGE_SIZE);
            return rows.isEmpty() ? fail(4001, "没有更多数据了") : ok(rows);
        });

        // 我的优惠券：status 1 未使用 / 2 已使用 / 3 已过期；未使用而过了 end_time 的算已过期
        s.route("Api/Users/get_coupon_list", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : db.where("user_coupons", "uid", r.get("uid"))) {
                if (couponState(c).equals(r.get("status"))) {
                    mine.add(c);
                }
            }
            List<JsonObject> rows = Store.pick(Store.page(newestFirst(mine), r.getInt("page", 0), PAGE_SIZE),
                    "amount", "start_time", "end_time");
            return rows.isEmpty() ? fail(4001, "暂无优惠券") : ok(rows);
        });

        // 我的团队：一级为我邀请的用户，二级、三级为他们邀请的
        s.route("Api/Api/get_agent_grade", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4001, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("distributor_grade", Store.str(user, "distributor_grade").isEmpty() ? "普通会员" : Store.str(user, "distributor_grade"));
            data.addProperty("home", Store.str(user, "home").isEmpty() ? "0" : Store.str(user, "home"));
            data.addProperty("region", Store.str(user, "region"));
            return ok(data);
        });
        for (int level = 1; level <= 3; level++) {
            final int depth = level;
            s.route("Api/Api/get_agent_list" + level, r -> {
                JsonObject user = db.find("users", "uid", r.get("uid"));
                if (user == null) {
                    return fail(4001, "用户不存在");
                }
                List<JsonObject> rows = Store.pick(team(db, user, depth), "nick_name", "mobile", "add_time");
                return rows.isEmpty() ? fail(4002, "暂无团队成员") : ok(rows);
            });
        }

        // 我的收藏（add_collect 写入 collects）
        s.route("Api/Goods/get_collect_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(db.where("collects", "uid", r.get("uid")))) {
                JsonObject g = db.find("goods", "goods_id", Store.str(c, "goods_id"));
                if (g != null) {
                    rows.add(Store.pick(g, "goods_id", "goods_name", "price", "pictures"));
                }
            }
            return rows.isEmpty() ? fail(4001, "暂无收藏") : ok(rows);
        });
        s.route("Api/Goods/del_collect", r -> {
            for (JsonObject c : db.where("collects", "uid", r.get("uid"))) {
                if (Store.str(c, "goods_id").equals(r.get("goods_id"))) {
                    db.remove("collects", c);
                    return ok("删除成功", null);
                }
            }
            return fail(4001, "该商品不在收藏中");
        });

        // 我的评价（评价订单时写入 reviews）
        s.route("Api/Users/get_me_review", r -> {
            List<JsonObject> rows = Store.pick(newestFirst(db.where("reviews", "uid", r.get("uid"))),
                    "order_sn", "review_content", "review_time", "review_pic");
            return rows.isEmpty() ? fail(4001, "暂无评价") : ok(rows);
        });

        // 消费明细
        s.route("Api/Api/get_expense_detail", r -> {
            List<JsonObject> rows = Store.pick(Store.page(newestFirst(db.where("expenses", "uid", r.get("uid"))),
                    r.getInt("page", 0), PAGE_SIZE), "content", "money", "add_time");
            return rows.isEmpty() ? fail(4001, "暂无消费记录") : ok(rows);
        });

        // 我的实体店：余额，及到店消费的订单
        s.route("Api/Api/get_shop_money", r -> {
            JsonObject shop = shopOf(db, r.get("uid"));
            if (shop == null) {
                return fail(4001, "您还没有实体店");
            }
            JsonObject data = new JsonObject();
            data.addProperty("shop_amount", Store.str(shop, "money"));
            return ok(data);
        });
        s.route("Api/Api/get_shop_list", r -> {
            JsonObject shop = shopOf(db, r.get("uid"));
            if (shop == null) {
                return fail(4001, "您还没有实体店");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : Store.page(newestFirst(db.where("shop_orders", "shop_id", Store.str(shop, "shop_id"))), r.getInt("page", 0), PAGE_SIZE)) {
                JsonObject row = Store.pick(o, "order_sn", "real_amount", "add_time");
                JsonObject buyer = db.find("users", "uid", Store.str(o, "uid"));
                row.addProperty("nick_name", buyer == null ? "" : Store.str(buyer, "nick_name"));
                rows.add(row);
            }
            return rows.isEmpty() ? fail(4002, "暂无订单") : ok(rows);
        });
    }

    /** The region of that id under that parent, or null. */
    private static JsonObject region(Store db, String id, String parentId) {
        JsonObject g = db.find("regions", "region_id", id);
        return g != null && Store.str(g, "parent_id").equals(parentId) ? g : null;
    }

    /** The opened (status 1) offline store of a user, or null. */
    private static JsonObject shopOf(Store db, String uid) {
        for (JsonObject shop : db.where("shops", "uid", uid)) {
            if ("1".equals(Store.str(shop, "status"))) {
                return shop;
            }
        }
        return null;
    }

    /** Takes the amount asked for off the balance under key, and keeps the withdrawal for review. */
    private static ShopServer.Reply withdraw(Store db, ShopServer.Request r, JsonObject account, String key, String shopId) {
        double amount;
        try {
            amount = Double.parseDouble(r.get("money").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return fail(4002, "请输入正确的提现金额");
        }
        if (r.get("name").trim().isEmpty() || r.get("bank_card").trim().isEmpty()) {
            return fail(4007, "请填写账户名称和支付宝账号");
        }
        long cents = Math.round(Store.num(account, key) * 100);
        long asked = Math.round(amount * 100);
        if (asked > cents) {
            return fail(4003, "余额不足");
        }
        account.addProperty(key, String.format("%.2f", (cents - asked) / 100.0));
        JsonObject row = new JsonObject();
        row.addProperty("uid", r.get("uid"));
        row.addProperty("shop_id", shopId);
        row.addProperty("money", String.format("%.2f", asked / 100.0));
        row.addProperty("name", r.get("name").trim());
        row.addProperty("bank_card", r.get("bank_card").trim());
        row.addProperty("status", "0");
        row.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        db.insert("withdrawals", "id", row);
        return ok("提现申请已提交，请等待审核", null);
    }

    /** The user's place among users by their rebates' total, from 1; 0 when they have none. */
    private static int rank(Store db, String uid) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JsonObject b : db.where("backtracks", null, null)) {
            totals.merge(Store.str(b, "uid"), Store.num(b, "money"), Double::sum);
        }
        Double mine = totals.get(uid);
        if (mine == null || mine <= 0) {
            return 0;
        }
        int higher = 0;
        for (double t : totals.values()) {
            higher += t > mine ? 1 : 0;
        }
        return higher + 1;
    }

    /** The users that the user's team holds at that level (1: invited by the user, 2: by those, 3: by theirs). */
    private static List<JsonObject> team(Store db, JsonObject user, int depth) {
        List<JsonObject> level = Collections.singletonList(user);
        Set<String> seen = new HashSet<>();
        seen.add(Store.str(user, "uid"));
        for (int i = 0; i < depth; i++) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject u : level) {
                String code = Store.str(u, "invit_code");
                if (code.isEmpty()) {
                    continue;
                }
                for (JsonObject m : db.where("users", "inviter", code)) {
                    if (seen.add(Store.str(m, "uid"))) {
                        next.add(m);
                    }
                }
            }
            level = next;
        }
        return level;
    }

    /** An unused coupon past its end_time counts as expired. */
    static String couponState(JsonObject c) {
        String state = Store.str(c, "state");
        String end = Store.str(c, "end_time");
        if ("1".equals(state) && !end.isEmpty() && end.compareTo(LocalDate.now().toString()) < 0) {
            return "3";
        }
        return state;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }
}
