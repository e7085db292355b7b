/*
 * Part of the shop server's replacement: the endpoints of the home tab and its pages.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

class HomeApi {

    static final int PAGE_SIZE = 10;

    static void register(ShopServer s) {
        Store db = s.store;

        s.route("Api/Api/getbanner", r -> rows(db.where("banners", null, null), "path", "url"));
        // 图标的 path 是完整地址
        s.route("Api/Api/get_tubiao", r -> rows(db.where("icons", null, null), "title", "path"));
        s.route("Api/Api/getHomeScroll", r -> rows(db.where("notices", null, null), "content"));
        // 首页三张专区图：每日特惠、优惠专区、推荐专区
        s.route("Api/Api/get_syfltp", r -> rows(db.where("zone_pictures", null, null), "title", "path"));

        // 首页各专区的前几件商品
        s.route("Api/Api/days_Special", r -> rows(first(db.where("goods", "is_special", "1"), 4), "goods_id", "pictures", "price", "old_price"));
        s.route("Api/Api/now_goods_list", r -> rows(first(db.where("goods", "is_recommend", "1"), 6), "goods_id", "price", "pictures"));
        s.route("Api/Api/Special_prefecture", r -> rows(first(db.where("goods", "is_discount", "1"), 6), "goods_id", "price", "pictures"));

        // 更多：page 从 0 开始，翻过最后一页答 4001
        s.route("Api/Api/days_Special_gengduo", r -> page(db.where("goods", "is_special", "1"), r, "goods_id", "goods_name", "price", "pictures"));
        s.route("Api/Api/now_goods_list_gengduo", r -> page(db.where("goods", "is_recommend", "1"), r, "goods_id", "goods_name", "price", "pictures"));
        s.route("Api/Api/Special_prefecture_gengduo", r -> page(db.where("goods", "is_discount", "1"), r, "goods_id", "goods_name", "price", "pictures"));
        s.route("Api/Api/get_baokuan_list", r -> page(db.where("goods", "is_hot", "1"), r, "goods_id", "title", "price", "pictures"));

        // 搜索：商品名包含所有关键词
        s.route("Api/Api/grabble", r -> {
            String title = r.get("title").trim();
            if (title.isEmpty()) {
                return fail(4001, "搜索内容不能为空");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : db.where("goods", null, null)) {
                String name = Store.str(g, "goods_name").toLowerCase();
                boolean all = true;
                for (String word : title.toLowerCase().split("\\s+")) {
                    all &= name.contains(word);
                }
                if (all) {
                    found.add(g);
                }
            }
            int n = r.getInt("page", 0);
            List<JsonObject> rows = Store.pick(Store.page(found, n, PAGE_SIZE), "goods_id", "goods_name", "price", "old_price", "pictures");
            if (rows.isEmpty()) {
                return n == 0 ? fail(4000, "没有搜索到相关的商品") : fail(4002, "没有更多数据了");
            }
            return ok(rows);
        });

        // 上传一张图片（字段 file），保存后按答出的路径提供下载
        s.route("Api/Api/fileUpload", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return fail(4001, "请选择图片");
            }
            JsonObject row = new JsonObject();
            db.insert("uploads", "id", row);
            String path = "Public/upload/images/" + Store.str(row, "id") + ".jpg";
            row.addProperty("path", path);
            row.addProperty("size", file.length);
            s.files.put("/" + path, file);
            return ok("上传成功", path);
        });

        // 线上商城的店铺，page 从 0 开始
        s.route("Api/Store/get_store_list", r -> page(db.where("stores", "type", "2"), r, "sid", "store_name", "store_logo"));

        // 店铺商品：type 1 最新，2 销量，3 价格从低到高
        s.route("Api/Goods/index", r -> {
            if (db.find("stores", "sid", r.get("sid")) == null) {
                return fail(4001, "店铺不存在");
            }
            List<JsonObject> goods = db.where("goods", "sid", r.get("sid"));
            switch (r.get("type")) {
                case "1":
                    goods.sort(Comparator.comparing((JsonObject g) -> Store.str(g, "add_time")).reversed());
                    break;
                case "2":
                    goods.sort(Comparator.comparingDouble((JsonObject g) -> Store.num(g, "sales")).reversed());
                    break;
                case "3":
                    goods.sort(Comparator.comparingDouble(g -> Store.num(g, "price")));
                    break;
                default:
                    return fail(4002, "排序方式错误");
            }
            return page(goods, r, "goods_id", "goods_name", "pictures", "price");
        });

        // 附近的实体店：请求的 x 是经度、y 是纬度；店铺行照入驻申请存 x 纬度、y 经度
        s.route("Api/Store/shop_list", r -> {
            List<JsonObject> shops = db.where("shops", "status", "1");
            try {
                double lon = Double.parseDouble(r.get("x"));
                double lat = Double.parseDouble(r.get("y"));
                shops.sort(Comparator.comparingDouble(p -> distance(lat, lon, Store.num(p, "x"), Store.num(p, "y"))));
            } catch (NumberFormatException e) {
                // 没有定位时按店铺顺序
            }
            return page(shops, r, "shop_name", "shop_address", "mobile", "path");
        });

        // 商家入驻申请，待审核
        s.route("Api/Store/shop_shenhe", r -> {
            String uid = r.get("uid");
            if (db.find("users", "uid", uid) == null) {
                return fail(4000, "请先登录");
            }
            String type = r.get("type");
            if (!type.equals("1") && !type.equals("2")) {
                return fail(4001, "请选择商城性质");
            }
            if (r.get("shop_name").isEmpty()) {
                return fail(4002, "请输入店铺名称");
            }
            if (!r.get("mobile").matches("[0-9-]{7,}")) {
                return fail(4003, "请输入正确的联系电话");
            }
            if (r.get("shop_address").isEmpty()) {
                return fail(4004, "请输入店铺地址");
            }
            if (r.get("pictures").isEmpty()) {
                return fail(4005, "请上传店铺图片");
            }
            for (JsonObject a : db.where("shop_applications", "uid", uid)) {
                if (Store.str(a, "status").equals("0")) {
                    return fail(4006, "您的申请正在审核中");
                }
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"uid", "type", "shop_name", "mobile", "shop_address", "introduce", "x", "y"}) {
                row.addProperty(key, r.get(key));
            }
            JsonArray pictures = new JsonArray();
            for (String p : r.get("pictures").split(",")) {
                pictures.add(p.trim());
            }
            row.add("pictures", pictures);
            row.addProperty("status", "0");
            row.addProperty("add_time", LocalDate.now().toString());
            db.insert("shop_applications", "id", row);
            return ok("提交成功，请等待审核", null);
        });

        // 到店付款 (czcharge) is a billing stand-in: no payment channel is reached from here, so it checks
        // the user, the shop and the amount, keeps the payment unpaid and answers unpaid
        s.route("Api/Ping/czcharge", r -> {
            if (db.find("users", "uid", r.get("uid")) == null) {
                return fail(4001, "请先登录");
            }
            JsonObject shop = db.find("shops", "mobile", r.get("mobile"));
            if (shop == null || !Store.str(shop, "status").equals("1")) {
                return fail(4002, "没有该商家");
            }
            double money;
            try {
                money = Double.parseDouble(r.get("money"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                return fail(4003, "支付金额错误");
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("uid", r.get("uid"));
            pay.addProperty("shop_id", Store.str(shop, "shop_id"));
            pay.addProperty("money", String.format("%.2f", money));
            pay.addProperty("paid", false);
            db.insert("shop_payments", "pay_id", pay);
            return ok("未支付：暂未接入支付渠道", Store.pick(pay, "pay_id", "money", "paid"));
        });
    }

    private static List<JsonObject> first(List<JsonObject> rows, int n) {
        return rows.size() > n ? new ArrayList<>(rows.subList(0, n)) : rows;
    }

    private static ShopServer.Reply rows(List<JsonObject> rows, String... keys) {
        return rows.isEmpty() ? fail(4001, "暂无数据") : ok(Store.pick(rows, keys));
    }

    private static ShopServer.Reply page(List<JsonObject> rows, ShopServer.Request r, String... keys) {
        List<JsonObject> out = Store.pick(Store.page(rows, r.getInt("page", 0), PAGE_SIZE), keys);
        return out.isEmpty() ? fail(4001, "没有更多数据了") : ok(out);
    }

    /** Kilometres between two points. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
