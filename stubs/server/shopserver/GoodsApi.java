/*
 * Part of the shop server's replacement: the endpoints of the category tab and goods detail.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Registers the category, goods detail, coupon, collect and add-to-cart routes on the shared
 * Store. The helpers line, price, stock and specName turn a goods and its underscore-joined
 * attrids into a priced line, which addCart here and CartApi's order routes use. A goods with no
 * goods_attrs rows gets empty specs and falls back to its own price and stock. Most listing routes
 * answer a fail code instead of an empty list when nothing matches.
 */
class GoodsApi {

    static void register(ShopServer s) {
        Store db = s.store;

        // 一级分类及其二级分类
        s.route("Api/Api/get_goods_type", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject one : db.where("goods_types", "pid", "0")) {
                JsonObject row = Store.pick(one, "title");
                row.add("two", types(db, Store.str(one, "id")));
                out.add(row);
            }
            return ok(out);
        });
        // 二级分类下的三级分类
        s.route("Api/Api/get_type_list", r -> {
            JsonArray out = types(db, r.get("type_id"));
            return out.size() == 0 ? fail(4001, "暂无分类") : ok(out);
        });
        s.route("Api/Api/getbanner1", r -> {
            List<JsonObject> rows = db.where("type_banners", null, null);
            return rows.isEmpty() ? fail(4001, "暂无图片") : ok(rows);
        });
        // 与该三级分类同级的三级分类
        s.route("Api/Api/get_goods_type_san", r -> {
            JsonObject type = db.find("goods_types", "id", r.get("type_id"));
            return type == null ? fail(4001, "分类不存在") : ok(types(db, Store.str(type, "pid")));
        });
        // 三级分类下的商品，page 从 0 开始
        s.route("Api/Api/get_more_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : Store.page(db.where("goods", "type_id", r.get("type_id")), r.getInt("page", 0), 10)) {
                rows.add(Store.pick(g, "goods_id", "goods_name", "pictures", "price"));
            }
            return rows.isEmpty() ? fail(4001, "没有更多数据了") : ok(rows);
        });

        s.route("Api/Api/get_goods_info", r -> {
            JsonObject g = db.find("goods", "goods_id", r.get("goods_id"));
            if (g == null) {
                return fail(4001, "商品不存在");
            }
            JsonObject out = Store.pick(g, "goods_id", "title", "sales", "path", "content");
            out.addProperty("uniacid", Store.str(g, "sid"));
            out.addProperty("tcate", Store.str(g, "type_id"));
            out.addProperty("collect", String.valueOf(db.where("collects", "goods_id", Store.str(g, "goods_id")).size()));
            out.addProperty("marketprice", Store.str(g, "price"));
            out.addProperty("productprice", Store.str(g, "old_price"));
            out.addProperty("issendfree", "1".equals(Store.str(g, "issendfree")) ? "包邮" : "不包邮");
            return ok(out);
        });
        // 商品属性；没有属性的商品答 4002，直接加入购物车
        s.route("Api/Api/get_goods_attr", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.where("goods_attrs", "goods_id", r.get("goods_id"))) {
                rows.add(Store.pick(a, "attre_name", "attrval"));
            }
            return rows.isEmpty() ? fail(4002, "该商品没有属性") : ok(rows);
        });
        s.route("Api/Api/get_goods_specification", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.where("goods_specifications", "goods_id", r.get("goods_id"))) {
                rows.add(Store.pick(a, "name", "value"));
            }
            return rows.isEmpty() ? fail(4001, "暂无规格") : ok(rows);
        });
        // 所选属性值（attrid 以 _ 相连）的价格与库存
        s.route("Api/Api/get_goods_price", r -> {
            JsonObject p = price(db, r.get("goods_id"), r.get("specs"));
            if (p == null) {
                return fail(4001, "没有该规格");
            }
            if (Store.num(p, "stock") <= 0) {
                return fail(4002, "库存不足");
            }
            return ok(Store.pick(p, "marketprice", "stock"));
        });
        s.route("Api/Api/get_goods_review", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : db.where("reviews", "goods_id", r.get("goods_id"))) {
                JsonObject row = Store.pick(v, "review_content", "review_time", "review_pic");
                JsonObject user = db.find("users", "uid", Store.str(v, "uid"));
                row.addProperty("nick_name", user == null ? "" : Store.str(user, "nick_name"));
                row.addProperty("head_pic", user == null ? "" : Store.str(user, "head_pic"));
                rows.add(0, row);
            }
            return rows.isEmpty() ? fail(4001, "暂无评价") : ok(rows);
        });
        // 推荐商品：get_recommend_goods/goods_id/<id>/page/<n>，page 从 0 开始
        s.route("Api/Api/get_recommend_goods", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject g : db.where("goods", "is_recommend", "1")) {
                if (!Store.str(g, "goods_id").equals(r.get("goods_id"))) {
                    all.add(Store.pick(g, "goods_id", "goods_name", "pictures", "price"));
                }
            }
            List<JsonObject> rows = Store.page(all, r.getInt("page", 0), 4);
            return rows.isEmpty() ? fail(4001, "没有更多数据了") : ok(rows);
        });
        s.route("Api/Api/get_store_wx", r -> {
            JsonObject store = db.find("stores", "sid", r.get("sid"));
            return store == null ? fail(4001, "店铺不存在") : ok(Store.pick(store, "wx", "mobile"));
        });

        s.route("Api/Goods/get_store_coupon_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.where("store_coupons", "sid", r.get("sid"))) {
                rows.add(Store.pick(c, "coupon_id", "coupon_name", "amount", "days"));
            }
            return rows.isEmpty() ? fail(4001, "该店铺暂无优惠券") : ok(rows);
        });
        // 领取优惠券：每个用户每张券只能领一次
        s.route("Api/Goods/add_coupon", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "用户不存在");
            }
            JsonObject c = db.find("store_coupons", "coupon_id", r.get("coupon_id"));
            if (c == null) {
                return fail(4002, "优惠券不存在");
            }
            for (JsonObject u : db.where("user_coupons", "uid", r.get("uid"))) {
                if (Store.str(u, "coupon_id").equals(r.get("coupon_id"))) {
                    return fail(4003, "您已领取过该优惠券");
                }
            }
            JsonObject row = Store.pick(c, "coupon_id", "sid", "coupon_name", "amount", "condition");
            row.addProperty("uid", r.get("uid"));
            row.addProperty("state", "1");
            row.addProperty("start_time", LocalDate.now().toString());
            row.addProperty("end_time", LocalDate.now().plusDays((long) Store.num(c, "days")).toString());
            db.insert("user_coupons", "c_id", row);
            return ok("领取成功", null);
        });
        s.route("Api/Goods/add_collect", r -> {
            if (db.find("users", "uid", r.get("uid")) == null || db.find("goods", "goods_id", r.get("goods_id")) == null) {
                return fail(4000, "收藏失败");
            }
            for (JsonObject c : db.where("collects", "uid", r.get("uid"))) {
                if (Store.str(c, "goods_id").equals(r.get("goods_id"))) {
                    return fail(4003, "您已收藏过该商品");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", r.get("uid"));
            row.addProperty("goods_id", r.get("goods_id"));
            row.addProperty("add_time", LocalDate.now().toString());
            db.insert("collects", "collect_id", row);
            return ok("收藏成功", null);
        });
        // 加入购物车：spec_name 是所选属性的 attrid（以 _ 相连）；同一商品同一规格只加数量
        s.route("Api/Users/addCart", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "用户不存在");
            }
            JsonObject g = db.find("goods", "goods_id", r.get("goods_id"));
            int number = r.getInt("number", 0);
            if (g == null || number < 1) {
                return fail(4002, "参数错误");
            }
            JsonObject added = line(db, g, r.get("spec_name"), number);
            if (added == null) {
                return fail(4005, "请选择商品属性");
            }
            JsonObject line = null;
            for (JsonObject c : db.where("carts", "uid", r.get("uid"))) {
                if (Store.str(c, "goods_id").equals(r.get("goods_id")) && Store.str(c, "specs").equals(Store.str(added, "specs"))) {
                    line = c;
                }
            }
            int total = number + (line == null ? 0 : (int) Store.num(line, "number"));
            if (total > stock(db, added)) {
                return fail(4004, "商品数量不能大于库存");
            }
            if (line == null) {
                line = added;
                line.addProperty("uid", r.get("uid"));
                db.insert("carts", "cart_id", line);
            }
            line.addProperty("number", String.valueOf(total));
            return ok("添加成功", null);
        });
    }

    /** The child types of a type, as {id, title}. */
    private static JsonArray types(Store db, String pid) {
        JsonArray out = new JsonArray();
        for (JsonObject t : db.where("goods_types", "pid", pid)) {
            out.add(Store.pick(t, "id", "title"));
        }
        return out;
    }

    /** A cart or order line for a goods, with the price of its chosen attrids; null when they do not fit. */
    static JsonObject line(Store db, JsonObject g, String specs, int number) {
        if (number < 1) {
            return null;
        }
        String goodsId = Store.str(g, "goods_id");
        JsonObject line = Store.pick(g, "goods_id", "sid", "goods_name", "pictures", "price");
        if (db.where("goods_attrs", "goods_id", goodsId).isEmpty()) {
            specs = "";
        } else {
            JsonObject p = price(db, goodsId, specs);
            if (p == null) {
                return null;
            }
            line.addProperty("price", Store.str(p, "marketprice"));
        }
        line.addProperty("specs", specs);
        line.addProperty("spec_name", specName(db, goodsId, specs));
        line.addProperty("number", String.valueOf(number));
        return line;
    }

    /** The stock of a line's goods in its chosen attrids. */
    static double stock(Store db, JsonObject line) {
        if (Store.str(line, "specs").isEmpty()) {
            JsonObject g = db.find("goods", "goods_id", Store.str(line, "goods_id"));
            return g == null ? 0 : Store.num(g, "stock");
        }
        JsonObject p = price(db, Store.str(line, "goods_id"), Store.str(line, "specs"));
        return p == null ? 0 : Store.num(p, "stock");
    }

    /** The price row of a goods for its chosen attrids ("1_3"), or null. */
    static JsonObject price(Store db, String goodsId, String specs) {
        for (JsonObject p : db.where("goods_prices", "goods_id", goodsId)) {
            if (Store.str(p, "specs").equals(specs)) {
                return p;
            }
        }
        return null;
    }

    /** The titles of the chosen attrids, as the user reads them ("70-75mm 普通装"). */
    static String specName(Store db, String goodsId, String specs) {
        List<String> titles = new ArrayList<>();
        for (String id : specs.split("_")) {
            for (JsonObject a : db.where("goods_attrs", "goods_id", goodsId)) {
                for (JsonElement v : a.getAsJsonArray("attrval")) {
                    if (id.equals(Store.str(v.getAsJsonObject(), "attrid"))) {
                        titles.add(Store.str(v.getAsJsonObject(), "title"));
                    }
                }
            }
        }
        return String.join(" ", titles);
    }
}
