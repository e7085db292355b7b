/*
 * Drives the cart tab, the order confirmation page and the paying screen under Robolectric against
 * the local server that AppHost starts, checking both the screens and the rows in its Store. Each
 * test seeds user 1's cart lines or coupons through cartLine and coupon, then taps through the
 * screens in the order a user would. It calls AppHost.idle after each tap so that queued answers
 * reach the views. pickAddress and submit carry an order page from the address list on to the
 * paying screen, and openCart keeps the main screen's controller in home so a test can destroy it
 * while a request is pending.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.DingDanZhiFuActivity;
import com.norvatix.fenxiaochi.activity.JiFenDuiHuanActivity;
import com.norvatix.fenxiaochi.activity.OrderActivity;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.activity.ShouHuoDiZhiActivity;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

import static com.norvatix.fenxiaochi.AppHost.choose;
import static com.norvatix.fenxiaochi.AppHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab, placing an order, and paying it. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderPayJobsTest {

    /**
     * The store behind the server started in setUp; tests seed rows into it and assert on what the
     * app wrote there.
     */
    private Store db;
    /**
     * Controller of the last main screen that openCart built. It is static because openCart is
     * static, and it is kept so a test can pause, stop and destroy that screen.
     */
    private static ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        db = AppHost.startServer().store;
        // Preferences are cleared before signIn, so a session or setting left by an earlier test
        // cannot carry over.
        SpUtils.getInstance().clear();
        signIn("1");
    }

    @Test
    public void cartTabChangesACountAndDeletesALine() {
        // Goods 1 (one at 29.90) and goods 3 (two at 19.90) belong to the same store, so the list
        // rows are 0 for the store, 1 for goods 1 and 2 for goods 3.
        cartLine("1", "1_3", "29.90", "70-75mm 普通装", 1);
        cartLine("3", "", "19.90", "", 2);
        Activity main = openCart();
        assertTrue(AppHost.texts(main.findViewById(R.id.lv_daifukuan)).containsAll(List.of(
                "鲜果旗舰店", "烟台红富士苹果 5斤", "70-75mm 普通装", "￥29.90", "黄油曲奇饼干 500g", "2")));
        // Checking only row 1 makes the total 1 × 29.90. Goods 3 stays unchosen, which is why
        // deleting it later leaves the total alone.
        line(main, 1, R.id.cb_shopcart_child).performClick();
        assertEquals("￥29.90", price(main));
        // Plus raises goods 1 to 2, so the total becomes 2 × 29.90 = 59.80, and the server's cart
        // row must record number 2.
        line(main, 1, R.id.tv_shopcart_add).performClick();
        AppHost.idle();
        assertEquals("2", ((TextView) line(main, 1, R.id.tv_shopcart_count)).getText().toString());
        assertEquals("￥59.80", price(main));
        assertEquals("2", Store.str(db.find("carts", "goods_id", "1"), "number"));

        // The store row's edit switch brings up the delete buttons on its lines; the deletion
        // itself waits for the dialog's positive button.
        line(main, 0, R.id.tv_shopcart_group_edit).performClick();
        AppHost.idle();
        line(main, 2, R.id.tv_shopcart_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        // The goods 3 row is gone from the store, and the total stays 59.80 because only goods 1
        // was chosen.
        assertNull(db.find("carts", "goods_id", "3"));
        assertEquals("￥59.80", price(main));
    }

    @Test
    public void cartOrderReachesPayingAndEmptiesTheCart() {
        // Goods 1 and 3 share store 1 and goods 5 belongs to another store. Checking store row 0
        // therefore chooses 2 × 29.90 + 19.90 = 79.70 and leaves the 199.00 line out.
        cartLine("1", "1_3", "29.90", "70-75mm 普通装", 2);
        cartLine("3", "", "19.90", "", 1);
        cartLine("5", "", "199.00", "", 1);
        Activity main = openCart();
        line(main, 0, R.id.cb_shopcart_group).performClick();
        assertEquals("￥79.70", price(main));
        // Checkout hands the order page the chosen goods ids joined by a comma, together with the
        // store id.
        main.findViewById(R.id.tv_jiesuan).performClick();
        AppHost.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("1,3", next.getStringExtra("goods_id"));
        assertEquals("1", next.getStringExtra("sid"));

        Activity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        // Three pieces in all: two of goods 1 and one of goods 3.
        assertTrue(AppHost.texts(order.getWindow().getDecorView()).contains("共3件商品￥79.70元"));
        pickAddress(order);
        List<String> shown = AppHost.texts(order.getWindow().getDecorView());
        // Once an address is picked, 8.00 freight is added: 79.70 + 8.00 = 87.70.
        assertTrue(shown.toString(), shown.containsAll(List.of("小明", "广东省广州市天河区体育西路1号", "￥8.00元", "￥87.70元(含运费)")));
        Intent pay = submit(order);
        // The submitted order keeps 87.70, status 1 (not yet paid) and two goods lines. The two
        // ordered lines leave the cart, so only the goods 5 line remains.
        JsonObject placed = db.find("orders", "order_sn", pay.getStringExtra("order_sn"));
        assertEquals("87.70", Store.str(placed, "order_amount"));
        assertEquals("1", Store.str(placed, "order_status"));
        assertEquals(2, placed.getAsJsonArray("goods").size());
        assertEquals(1, db.where("carts", "uid", "1").size());

        // checkout again, and the app closed before the answer
        shadowOf(main).clearNextStartedActivities();
        // Holding the store's monitor keeps the server from answering this checkout until the
        // block ends, so the main screen is destroyed first; the late answer must then start
        // nothing.
        synchronized (db) {
            main.findViewById(R.id.tv_jiesuan).performClick();
            home.pause().stop().destroy();
        }
        AppHost.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buyNowOrderIsPaidWithACouponTheTotalReaches() {
        // Coupon 1 takes 5 off from 50 and coupon 2 takes 15 off from 100. The goods total of
        // 59.80, or 67.80 with freight, reaches 50 but not 100, so the list offers coupon 1 alone.
        coupon("1", "5", "50");
        coupon("2", "15", "100");
        Intent intent = buyNow();
        Activity paying = Robolectric.buildActivity(DingDanZhiFuActivity.class, intent).setup().get();
        AppHost.idle();
        assertTrue(AppHost.texts(paying.getWindow().getDecorView()).containsAll(List.of("￥8.00元", "￥67.80元")));
        paying.findViewById(R.id.rl_dingdanzhifu_youhuiquan).performClick();
        AppHost.idle();
        AbsListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_youhuiquan);
        assertEquals(1, coupons.getCount());
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        AppHost.idle();
        // Choosing it shows -5 and 67.80 - 5 = 62.80, and it turns the state of the coupon found
        // by c_id 1 to 2 on the server.
        assertTrue(AppHost.texts(paying.getWindow().getDecorView()).containsAll(List.of("-￥5", "￥62.80元")));
        assertEquals("2", Store.str(db.find("user_coupons", "c_id", "1"), "state"));

        // Paying this way is expected to fail with the unavailable-service toast and leave the
        // screen open. The order keeps status 1, while its amount already holds the discounted
        // 62.80.
        paying.findViewById(R.id.rb_zhifubao).performClick();
        paying.findViewById(R.id.btn_querenzhifu).performClick();
        AppHost.idle();
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(paying.isFinishing());
        JsonObject placed = db.find("orders", "order_sn", intent.getStringExtra("order_sn"));
        assertEquals("62.80", Store.str(placed, "order_amount"));
        assertEquals("1", Store.str(placed, "order_status"));
    }

    @Test
    public void pointsBuyFromTheDetailTakesThePoints() {
        Activity list = Robolectric.buildActivity(JiFenDuiHuanActivity.class).setup().get();
        AppHost.idle();
        AbsListView goods = list.findViewById(R.id.lv_jifenduihuan);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        // The detail page is built from the intent that the tap on the first points goods started.
        Activity detail = Robolectric.buildActivity(ShangPinXiangQingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppHost.idle();
        detail.findViewById(R.id.btn_lijiduihuan).performClick();
        Activity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        AppHost.idle();
        // The order page prices this goods in points, 200.
        assertTrue(AppHost.texts(order.getWindow().getDecorView()).contains("200积分"));
        pickAddress(order);
        order.findViewById(R.id.btn_zhifu).performClick();
        AppHost.idle();
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
        // User 1's integral ends at 300 once the 200 points are taken. The order is stored with
        // status 2, not the 1 that unpaid orders keep in the other tests.
        assertEquals("300", Store.str(db.find("users", "uid", "1"), "integral"));
        assertEquals("2", Store.str(lastOrder(), "order_status"));
    }

    @Test
    public void cartRefusesNothingChosenACountBelowOneAndTwoStores() {
        // Goods 3 and goods 5 belong to different stores, one piece each, and nothing is chosen
        // yet.
        cartLine("3", "", "19.90", "", 1);
        cartLine("5", "", "199.00", "", 1);
        Activity main = openCart();
        main.findViewById(R.id.tv_jiesuan).performClick();
        assertEquals("请选择要结算的商品!", ShadowToast.getTextOfLatestToast());
        // Minus at count 1 leaves both the row and the server's number at 1.
        line(main, 1, R.id.tv_shopcart_reduce).performClick();
        AppHost.idle();
        assertEquals("1", ((TextView) line(main, 1, R.id.tv_shopcart_count)).getText().toString());
        assertEquals("1", Store.str(db.find("carts", "goods_id", "3"), "number"));
        // Lowering goods 3's stock to 1 directly in the store makes the next plus (1 + 1 = 2)
        // exceed it, so the count stays 1 and a toast appears.
        db.find("goods", "goods_id", "3").addProperty("stock", "1");
        line(main, 1, R.id.tv_shopcart_add).performClick();
        AppHost.idle();
        assertEquals("商品数量不能大于库存", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) line(main, 1, R.id.tv_shopcart_count)).getText().toString());
        // Choosing all picks lines from two stores; checkout refuses them and starts no order
        // page.
        main.findViewById(R.id.all_chekbox).performClick();
        main.findViewById(R.id.tv_jiesuan).performClick();
        AppHost.idle();
        assertEquals("各家店铺请分开结算!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void orderNeedsAnAddressAndPayingNeedsAReachedCoupon() {
        // An order page for goods 3 of store 1, opened straight from an intent and with no address
        // chosen yet.
        Intent intent = new Intent().putExtra("goods_id", "3").putExtra("sid", "1");
        Activity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        AppHost.idle();
        // Order rows are counted before the tap, so the test can show that the refusal writes
        // nothing.
        int orders = db.where("orders", null, null).size();
        order.findViewById(R.id.btn_zhifu).performClick();
        AppHost.idle();
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, db.where("orders", null, null).size());

        // Only coupon 2 (15 off from 100) exists here, and goods 3's 19.90 plus freight stays
        // under 100. The coupon list therefore refuses to open, and the coupon keeps state 1.
        coupon("2", "15", "100");
        pickAddress(order);
        Activity paying = Robolectric.buildActivity(DingDanZhiFuActivity.class, submit(order)).setup().get();
        AppHost.idle();
        paying.findViewById(R.id.rl_dingdanzhifu_youhuiquan).performClick();
        AppHost.idle();
        assertEquals("暂无可用的优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.str(db.find("user_coupons", "c_id", "1"), "state"));
        // Paying with no method tapped still fails with the unavailable-service toast, leaving the
        // newest order at status 1.
        paying.findViewById(R.id.btn_querenzhifu).performClick();
        AppHost.idle();
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.str(lastOrder(), "order_status"));

        // an address picked while the goods info cannot be had still shows the freight
        order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("goods_id", "99").putExtra("sid", "1")).setup().get();
        AppHost.idle();
        pickAddress(order);
        assertEquals("￥8.00元", ((TextView) order.findViewById(R.id.sure_send)).getText().toString());
    }

    /** Buy now from the detail of goods 1 in 70-75mm 普通装, two of them; returns the intent that opens paying. */
    private Intent buyNow() {
        Activity detail = Robolectric.buildActivity(ShangPinXiangQingActivity.class, new Intent().putExtra("goods_id", "1")).setup().get();
        AppHost.idle();
        detail.findViewById(R.id.btn_lijiagoumai).performClick();
        // Picks the first value of each of the two attributes; one tap on plus then raises the
        // count from 1 to 2 before confirming.
        choose(0, 0);
        choose(1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.popu_jia).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popu_sure).performClick();
        Activity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        AppHost.idle();
        pickAddress(order);
        return submit(order);
    }

    private static Activity openCart() {
        // Builds and idles the main screen and switches to the cart tab. It then clears the
        // launches made so far, so that later getNextStartedActivity calls see only what the cart
        // started.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = home.get();
        AppHost.idle();
        main.findViewById(R.id.rb_gouwuche).performClick();
        AppHost.idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** A view in row n (stores and their lines, in order) of the cart list. */
    private static View line(Activity main, int n, int id) {
        // getChildAt counts only rows the list has laid out. Rows run store header first, then its
        // lines: in the first test, 0 is the store and 1 and 2 are its two lines.
        return ((ViewGroup) main.findViewById(R.id.lv_daifukuan)).getChildAt(n).findViewById(id);
    }

    private static String price(Activity main) {
        // The chosen total shown at the bottom of the cart, such as ￥59.80.
        return ((TextView) main.findViewById(R.id.tv_price)).getText().toString();
    }

    /** Opens the address list from the order, taps the first address and hands it back. */
    private static void pickAddress(Activity order) {
        // Tapping the address row starts the address list for a result. Robolectric does not route
        // that result back between separately built activities, so receiveResult hands over the
        // code and intent that the list set.
        order.findViewById(R.id.sure_shouhuo_uncheck).performClick();
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(ShouHuoDiZhiActivity.class, pick).setup().get();
        AppHost.idle();
        AbsListView addresses = list.findViewById(R.id.lv_shouhuodizhi);
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppHost.idle();
    }

    /** Submits the order; returns the intent that opens paying, after checking its extras. */
    private static Intent submit(Activity order) {
        // Besides returning the paying intent, it asserts that the order page finished itself and
        // that the sid is 1, so it only fits store 1 orders.
        order.findViewById(R.id.btn_zhifu).performClick();
        AppHost.idle();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(DingDanZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("sid"));
        assertTrue(order.isFinishing());
        return pay;
    }

    private JsonObject lastOrder() {
        // where with a null column and value lists every order; the last one returned is taken as
        // the newest.
        List<JsonObject> orders = db.where("orders", null, null);
        return orders.get(orders.size() - 1);
    }

    /** A cart line of user 1, as addCart keeps it. */
    private void cartLine(String goodsId, String specs, String price, String specName, int number) {
        // Copies goods_id, sid, goods_name and pictures from the goods row, then adds what the
        // cart keeps as strings: the price and spec name as given, specs as an id string such as
        // 1_3, and the count.
        JsonObject line = Store.pick(db.find("goods", "goods_id", goodsId), "goods_id", "sid", "goods_name", "pictures");
        line.addProperty("uid", "1");
        line.addProperty("price", price);
        line.addProperty("specs", specs);
        line.addProperty("spec_name", specName);
        line.addProperty("number", String.valueOf(number));
        db.insert("carts", "cart_id", line);
    }

    /** A store 1 coupon that user 1 took, as add_coupon keeps it. */
    private void coupon(String couponId, String amount, String condition) {
        // Every coupon belongs to store 1 and user 1 and starts at state 1, which choosing it on
        // the paying screen turns to 2.
        JsonObject c = new JsonObject();
        c.addProperty("coupon_id", couponId);
        c.addProperty("sid", "1");
        c.addProperty("amount", amount);
        c.addProperty("condition", condition);
        c.addProperty("uid", "1");
        c.addProperty("state", "1");
        c.addProperty("end_time", "2999-12-31");
        db.insert("user_coupons", "c_id", c);
    }
}
