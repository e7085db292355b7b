/*
 * Tests the member screens reached from the me tab against the server that AppHost starts before
 * each test, signed in as user "1". Most flows click a row on the me tab, take the intent it
 * started with next() and build that activity with the same intent through open(). open() runs the
 * lifecycle and then idles, so server replies are on screen before any assertion. Tests seed rows
 * straight into the server's store before opening a screen, and check writes by reading the store
 * afterwards. Pausing and resuming a screen stands in for coming back to it, which makes it load
 * its data again.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.AddAddressActivity;
import com.norvatix.fenxiaochi.activity.FanLiXiangQingActivity;
import com.norvatix.fenxiaochi.activity.JiFenDuiHuanActivity;
import com.norvatix.fenxiaochi.activity.MyFanLiActivity;
import com.norvatix.fenxiaochi.activity.OrderActivity;
import com.norvatix.fenxiaochi.activity.ShitTiDianDingDanXiangQingActivity;
import com.norvatix.fenxiaochi.activity.ShouHuoDiZhiActivity;
import com.norvatix.fenxiaochi.activity.TiXianActivity;
import com.norvatix.fenxiaochi.activity.WoDeFenXiangActivity;
import com.norvatix.fenxiaochi.activity.WoDeJiFenActivity;
import com.norvatix.fenxiaochi.activity.WoDePingJiaActivity;
import com.norvatix.fenxiaochi.activity.WoDeShiTiDianActivity;
import com.norvatix.fenxiaochi.activity.WoDeTuanDuiActivity;
import com.norvatix.fenxiaochi.activity.WoDeYuEActivity;
import com.norvatix.fenxiaochi.activity.XiaoFeiJinEActivity;
import com.norvatix.fenxiaochi.activity.XiuGaiPasswordActivity;
import com.norvatix.fenxiaochi.activity.YouHuiJuanActivity;
import com.norvatix.fenxiaochi.entity.CityBean;
import com.norvatix.fenxiaochi.fragment.youhuijuanfragment.WeiShiYongFragment;
import com.norvatix.fenxiaochi.fragment.youhuijuanfragment.YiGuoQiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import shopserver.Store;

import static com.norvatix.fenxiaochi.AppHost.click;
import static com.norvatix.fenxiaochi.AppHost.confirm;
import static com.norvatix.fenxiaochi.AppHost.next;
import static com.norvatix.fenxiaochi.AppHost.signIn;
import static com.norvatix.fenxiaochi.AppHost.texts;
import static com.norvatix.fenxiaochi.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member pages of the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * The store of the server started in setUp; rows inserted here before a screen opens are part
     * of that screen's first load.
     */
    private Store db;

    @Before
    public void setUp() throws Exception {
        db = AppHost.startServer().store;
        // The user id "1" matches the uid that the user() and seeding helpers below write and
        // read.
        signIn("1");
    }

    @Test
    public void addressesAreListedAddedPickedForAnOrderAndDeleted() {
        // Kept as a controller so the list can be paused and resumed after the new address is
        // saved.
        ActivityController<ShouHuoDiZhiActivity> list = fromMeTab(R.id.ll_shouhuodizhi, ShouHuoDiZhiActivity.class);
        assertTrue(texts(list.get()).contains("广东省广州市天河区体育西路1号"));
        click(list.get(), R.id.tv_tianjiadizhi);
        AddAddressActivity add = open(AddAddressActivity.class, next(AddAddressActivity.class)).get();
        type(add, R.id.et_shouhuorenname, "小刚");
        type(add, R.id.et_dianhuahaoma, "13900000009");
        type(add, R.id.et_xiangxidizhi, "文三路8号");
        // Each pick returns the names the popup offered, so the lists show that a province narrows
        // the cities and a city narrows the districts.
        assertEquals(List.of("北京市", "广东省", "浙江省"), pick(add, R.id.ll_shengfenxuanze, "浙江省"));
        assertEquals(List.of("杭州市"), pick(add, R.id.ll_chengshixuanze, "杭州市"));
        assertEquals(List.of("西湖区", "上城区"), pick(add, R.id.ll_diquxuanze, "上城区"));
        assertTrue(texts(add).containsAll(List.of("浙江省", "杭州市", "上城区")));
        click(add, R.id.tv_baocun);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the add screen, so control returns to the list.
        assertTrue(add.isFinishing());
        list.pause().resume();
        AppHost.idle();
        // The list joins province, city, district and detail into one address line.
        assertTrue(texts(list.get()).containsAll(List.of("小刚", "13900000009", "浙江省杭州市上城区文三路8号")));

        ActivityController<OrderActivity> order = open(OrderActivity.class, new Intent().putExtra("goods_id", "2").putExtra("sid", "1").putExtra("number", "1"));
        // Row 1 is the second address, the one just added below the seeded one.
        pickAddress(order.get(), 1);
        assertTrue(texts(order.get()).containsAll(List.of("小刚", "浙江省杭州市上城区文三路8号")));

        ListView rows = list.get().findViewById(R.id.lv_shouhuodizhi);
        // getChildAt(0) is the seeded address on the top row; the delete needs the dialog
        // confirmed, and it must remove row id "1" from the store.
        rows.getChildAt(0).findViewById(R.id.tv_shanchu).performClick();
        confirm();
        assertFalse(texts(list.get()).contains("广东省广州市天河区体育西路1号"));
        assertNull(db.find("addresses", "id", "1"));
        // After the first delete the new address moves to row 0, so deleting it leaves the list
        // empty and shows the no-address text.
        rows.getChildAt(0).findViewById(R.id.tv_shanchu).performClick();
        confirm();
        assertTrue(texts(list.get()).contains("暂无收货地址"));
    }

    @Test
    public void anAddressWithAFieldEmptyIsRefused() {
        AddAddressActivity add = open(AddAddressActivity.class, new Intent()).get();
        // The checks run in this order: name first, then province, city and district, then the
        // detail address; each refusal shows only the first field that is missing.
        click(add, R.id.tv_baocun);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_shouhuorenname, "小刚");
        type(add, R.id.et_dianhuahaoma, "13900000009");
        click(add, R.id.tv_baocun);
        assertEquals("请选择省、市、区", ShadowToast.getTextOfLatestToast());
        // Choosing a city before any province is refused with its own toast.
        click(add, R.id.ll_chengshixuanze);
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.ll_shengfenxuanze, "北京市");
        pick(add, R.id.ll_chengshixuanze, "北京市");
        pick(add, R.id.ll_diquxuanze, "朝阳区");
        click(add, R.id.tv_baocun);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A null key and value count every address row: still only the seeded one, so no refused
        // save wrote anything.
        assertEquals(1, db.where("addresses", null, null).size());
    }

    @Test
    public void theBalanceIsWithdrawnButNeverBeyondIt() {
        ActivityController<WoDeYuEActivity> balance = fromMeTab(R.id.ll_wodeyue, WoDeYuEActivity.class);
        assertTrue(texts(balance.get()).contains("300.00"));
        click(balance.get(), R.id.tv_chongzhi);
        TiXianActivity tiXian = open(TiXianActivity.class, next(TiXianActivity.class)).get();
        // The button is checked inside the block, before AppHost.idle() lets the reply be handled,
        // so it must already be disabled.
        synchronized (db) {
            // 300.01 is one cent over the 300.00 balance.
            withdraw(tiXian, "300.01");
            // no second request while the first is on its way
            assertFalse(tiXian.findViewById(R.id.btn_tixian).isEnabled());
        }
        AppHost.idle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // A refusal enables the button again and keeps the screen open for another try.
        assertTrue(tiXian.findViewById(R.id.btn_tixian).isEnabled());
        assertFalse(tiXian.isFinishing());
        withdraw(tiXian, "120.50");
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(tiXian.isFinishing());
        // 300.00 − 120.50 = 179.50 stays on the user, and a withdrawals row records the 120.50.
        assertEquals("179.50", user("1", "money"));
        assertEquals("120.50", Store.str(db.find("withdrawals", "uid", "1"), "money"));
        balance.pause().resume();
        AppHost.idle();
        assertTrue(texts(balance.get()).contains("179.50"));
    }

    @Test
    public void rebatesShowTheRankAndARebatesDetail() {
        MyFanLiActivity rebates = fromMeTab(R.id.ll_wodefanli, MyFanLiActivity.class).get();
        assertTrue(texts(rebates).containsAll(List.of("排名第1名", "5.50", "12.00", "一级团队成员小红购物返利")));
        ListView rows = rebates.findViewById(R.id.lv_wodefanli);
        // Clicking the second rebate row opens the detail screen with that rebate's amount and
        // order number.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        FanLiXiangQingActivity detail = open(FanLiXiangQingActivity.class, next(FanLiXiangQingActivity.class)).get();
        assertTrue(texts(detail).containsAll(List.of("￥12.00", "2026120810001", "2026-12-08 10:20")));
    }

    @Test
    public void pointsListTheDailySignInAndBuyGoodsForPoints() {
        MainActivity main = meTab();
        // Signing in on the me tab before the points list opens gives the +10 record the list must
        // show.
        click(main, R.id.tv_qiandao);
        click(main, R.id.ll_wodejifen);
        ActivityController<WoDeJiFenActivity> points = open(WoDeJiFenActivity.class, next(WoDeJiFenActivity.class));
        assertTrue(texts(points.get()).containsAll(List.of("每日签到", "+10")));
        click(points.get(), R.id.tv_duihuan);
        JiFenDuiHuanActivity goods = open(JiFenDuiHuanActivity.class, next(JiFenDuiHuanActivity.class)).get();
        assertTrue(texts(goods).containsAll(List.of("黄油曲奇饼干 500g", "200积分", "阿克苏冰糖心苹果 3斤", "300积分")));
        ListView rows = goods.findViewById(R.id.lv_jifenduihuan);
        // The second row's button starts the order screen with goods_id "6" and the "jifen" extra,
        // which marks a purchase paid in points.
        rows.getChildAt(1).findViewById(R.id.btn_jifenduihuan).performClick();
        Intent buy = next(OrderActivity.class);
        assertEquals("6", buy.getStringExtra("goods_id"));
        assertEquals("jifen", buy.getStringExtra("jifen"));
        OrderActivity order = open(OrderActivity.class, buy).get();
        assertTrue(texts(order).contains("300积分"));
        pickAddress(order, 0);
        click(order, R.id.btn_zhifu);
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
        // 210 is what is left after the +10 from signing in and the −300 of this exchange.
        assertEquals("210", user("1", "integral"));
        // back on the points list, the records are read again
        points.pause().resume();
        AppHost.idle();
        // Two records now: the +10 sign-in and the −300 exchange.
        assertEquals(2, ((ListView) points.get().findViewById(R.id.lv_jifen)).getCount());
        assertTrue(texts(points.get()).contains("-300"));
    }

    @Test
    public void couponsAreShownByState() {
        // The coupon of 5 is state "1" and still valid, the one of 8 is state "2", and the one of
        // 15 is state "1" but has an end date that lies before today.
        coupon("5", "1", LocalDate.now().plusDays(9).toString());
        coupon("8", "2", LocalDate.now().plusDays(9).toString());
        coupon("15", "1", "2026-01-31");
        MainActivity main = meTab();
        // Only the valid state-"1" coupon counts on the me tab, so the count is 1, not 2.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_youhuijuan)).getText().toString());
        click(main, R.id.ll_youhuijuan);
        YouHuiJuanActivity coupons = open(YouHuiJuanActivity.class, next(YouHuiJuanActivity.class)).get();
        ViewPager pager = coupons.findViewById(R.id.vp_youhuijuan);
        assertTrue(texts(coupons).contains("￥  5"));
        // The 15 coupon is left off the first tab despite its state "1", because its end date has
        // passed.
        assertFalse(texts(coupons).contains("￥  15"));
        pager.setCurrentItem(1);
        AppHost.idle();
        assertTrue(texts(coupons).contains("￥  8"));
        pager.setCurrentItem(2);
        AppHost.idle();
        assertTrue(texts(coupons).containsAll(List.of("￥  15", "2026-12-16--2026-01-31")));
        // the end of a list is told also when the answer comes after the one-second check
        View expired = tabView(coupons, YiGuoQiFragment.class);
        HomeJobsTest.pullUpWhileTheServerWaits(expired.findViewById(R.id.pull_youhuiquan));
        assertTrue(texts(expired).contains("没有更多数据了"));
        pager.setCurrentItem(0);
        AppHost.idle();
        // The same end-of-list check for the first tab's fragment.
        View unused = tabView(coupons, WeiShiYongFragment.class);
        HomeJobsTest.pullUpWhileTheServerWaits(unused.findViewById(R.id.pull_youhuiquan));
        assertTrue(texts(unused).contains("没有更多数据了"));
    }

    @Test
    public void theTeamIsShownByLevel() {
        // member() gives each new user the code "10000" plus its uid, so when the first member
        // gets uid 3 its code is 100003, the inviter of the second member; each tab shows one
        // level further down.
        member("小刚", "100002");
        member("小强", "100003");
        WoDeTuanDuiActivity team = fromMeTab(R.id.ll_wodetuandui, WoDeTuanDuiActivity.class).get();
        // The first tab lists the level-one member already in the store.
        assertTrue(texts(team).containsAll(List.of("等级:金牌代理(广州天河区域)", "小红", "13800000002", "加入时间: 2026-11-20")));
        ViewPager pager = team.findViewById(R.id.vp_tuandui);
        pager.setCurrentItem(1);
        AppHost.idle();
        assertTrue(texts(team).contains("小刚"));
        pager.setCurrentItem(2);
        AppHost.idle();
        assertTrue(texts(team).contains("小强"));
        pager.setCurrentItem(0);
        AppHost.idle();
        assertTrue(texts(team).contains("小红"));
    }

    @Test
    public void collectedGoodsAreListedAndDeletedToTheLast() {
        collect("2");
        collect("4");
        WoDeFenXiangActivity collection = fromMeTab(R.id.ll_wodefenxiang, WoDeFenXiangActivity.class).get();
        assertTrue(texts(collection).containsAll(List.of("智能手机 X1 64G", "赣南脐橙 10斤")));
        ListView rows = collection.findViewById(R.id.lv_shoucang);
        // Each pass deletes the top row and checks the store count: 1 left after the first pass, 0
        // after the second.
        for (int left = 1; left >= 0; left--) {
            rows.getChildAt(0).findViewById(R.id.tv_shoucang_delte).performClick();
            confirm();
            assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
            assertEquals(left, db.where("collects", "uid", "1").size());
        }
        // With no collected goods left, the list view is hidden.
        assertEquals(View.GONE, rows.getVisibility());
        assertFalse(texts(collection).contains("赣南脐橙 10斤"));
    }

    @Test
    public void myReviewsAndTheChangePasswordScreenOpenByIntent() {
        Activity reviews = open(WoDePingJiaActivity.class, new Intent()).get();
        assertTrue(texts(reviews).containsAll(List.of("订单编号:  2026120910002", "包装完好，物流很快")));
        // With an empty id the same screen shows the no-reviews text instead.
        signIn("");
        reviews = open(WoDePingJiaActivity.class, new Intent()).get();
        assertTrue(texts(reviews).contains("暂无评价"));
        assertTrue(texts(open(XiuGaiPasswordActivity.class, new Intent()).get()).contains("修改密码"));
    }

    @Test
    public void spendingIsListedNewestFirst() {
        ActivityController<XiaoFeiJinEActivity> controller = fromMeTab(R.id.ll_xiaofeijine, XiaoFeiJinEActivity.class);
        XiaoFeiJinEActivity spending = controller.get();
        List<String> shown = texts(spending);
        // Passing the shown texts as the message prints them if the order check fails.
        assertTrue(shown.toString(), shown.indexOf("￥29.00") >= 0 && shown.indexOf("￥29.00") < shown.indexOf("￥99.00"));
        assertTrue(shown.contains("小红便利店 到店消费"));
        // The nine copies are added after the screen loaded, so its list still holds only the two
        // rows it read then.
        for (int i = 0; i < 9; i++) {
            db.insert("expenses", "id", db.find("expenses", "id", "1").deepCopy());
        }
        // the second page of the 11 rows now holds the oldest one, added below the first page's two
        HomeJobsTest.pullUp(spending.findViewById(R.id.prt_xiaofeimingxi));
        assertEquals(3, ((ListView) spending.findViewById(R.id.pull_lvxiaofeimingxi)).getCount());
        // on return the list starts again from the first page
        controller.pause().resume();
        AppHost.idle();
        // Reloading from the first page shows 10 of the 11 rows.
        assertEquals(10, ((ListView) spending.findViewById(R.id.pull_lvxiaofeimingxi)).getCount());
    }

    @Test
    public void myOfflineStoreShowsItsOrdersAndWithdrawsItsMoney() {
        // User "2" has the offline store whose row appears on the me tab.
        signIn("2");
        MainActivity main = meTab();
        click(main, R.id.ll_wodeshitidian);
        ActivityController<WoDeShiTiDianActivity> shop = open(WoDeShiTiDianActivity.class, next(WoDeShiTiDianActivity.class));
        assertTrue(texts(shop.get()).contains("860.00"));
        click(shop.get(), R.id.tv_shitidian_dingdanxinxi);
        Activity orders = open(ShitTiDianDingDanXiangQingActivity.class, next(ShitTiDianDingDanXiangQingActivity.class)).get();
        assertTrue(texts(orders).containsAll(List.of("订单号: S2026121310002", "小明", "订单金额: 45.50")));
        click(shop.get(), R.id.tv_wodeshitidian_tixian);
        TiXianActivity tiXian = open(TiXianActivity.class, next(TiXianActivity.class)).get();
        // 1000 is more than the store's 860.00.
        withdraw(tiXian, "1000");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        withdraw(tiXian, "60");
        assertTrue(tiXian.isFinishing());
        // The withdrawal comes from the store's own money: 860.00 − 60 = 800.00.
        assertEquals("800.00", Store.str(db.find("shops", "shop_id", "1"), "money"));
        assertEquals("50.00", user("2", "money"));
        shop.pause().resume();
        AppHost.idle();
        assertTrue(texts(shop.get()).contains("800.00"));
        signIn("1");
        // The "login" broadcast makes the me tab read the signed-in user again; for user "1" the
        // store row is hidden.
        main.sendBroadcast(new Intent("login"));
        AppHost.idle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_wodeshitidian).getVisibility());
    }

    private MainActivity meTab() {
        // Opens the main screen and switches to the me tab; the rows of the member pages are
        // clicked from there.
        MainActivity main = open(MainActivity.class, new Intent()).get();
        click(main, R.id.rb_wode);
        return main;
    }

    /** Opens the me tab and the screen that one of its rows starts. */
    private <T extends Activity> ActivityController<T> fromMeTab(int row, Class<T> type) {
        // The row's click must start the given type; next(type) gives the intent it was started
        // with.
        click(meTab(), row);
        return open(type, next(type));
    }

    private static View tabView(FragmentActivity activity, Class<?> type) {
        // Returns the view of the first attached fragment of that class, or null if none is
        // attached.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab.getView();
            }
        }
        return null;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; idle() then lets the screen's first requests
        // finish.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.idle();
        return controller;
    }

    /** Opens a region popup and picks the one named; answers the names it offered. */
    private static List<String> pick(Activity activity, int id, String name) {
        click(activity, id);
        // The region list lives in the latest popup window, and its items are CityBean.DataBean
        // rows.
        AdapterView<?> list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_chengshi);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            offered.add(((CityBean.DataBean) list.getItemAtPosition(i)).getRegion_name());
        }
        // A name that is not offered gives position −1; the view passed can be null.
        list.performItemClick(null, offered.indexOf(name), 0);
        return offered;
    }

    /** Picks the address on that row in ShouHuoDiZhiActivity, started from the order, and hands it back. */
    private static void pickAddress(OrderActivity order, int row) {
        click(order, R.id.sure_shouhuo_uncheck);
        // The order starts the address list for a result; that intent is reused, so the result is
        // matched to it.
        Intent pickIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        ShouHuoDiZhiActivity picker = open(ShouHuoDiZhiActivity.class, pickIntent).get();
        ListView rows = picker.findViewById(R.id.lv_shouhuodizhi);
        rows.performItemClick(rows.getChildAt(row), row, row);
        assertTrue(picker.isFinishing());
        // The two activities are built apart, so the picker's result is handed to the order by
        // hand.
        shadowOf(order).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.idle();
    }

    private static void withdraw(TiXianActivity tiXian, String money) {
        // Fills the amount, the name and the bank field, then submits; both withdrawal tests call
        // it repeatedly.
        type(tiXian, R.id.et_tixian_edit_jine, money);
        type(tiXian, R.id.et_tixian_edit_name, "小明");
        type(tiXian, R.id.et_tixian_edit_kaihuhang, "ming@example.com");
        click(tiXian, R.id.btn_tixian);
    }

    private String user(String uid, String key) {
        // Reads one column of the user's row as a string.
        return Store.str(db.find("users", "uid", uid), key);
    }

    /** A coupon user 1 took (as add_coupon keeps it). */
    private void coupon(String amount, String state, String end) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "1");
        row.addProperty("amount", amount);
        row.addProperty("state", state);
        row.addProperty("start_time", "2026-12-16");
        row.addProperty("end_time", end);
        // Rows are keyed by c_id, and every coupon starts on the same fixed date.
        db.insert("user_coupons", "c_id", row);
    }

    /** A user who signed up with that inviter's code, with an invitation code of their own. */
    private void member(String name, String inviter) {
        JsonObject row = new JsonObject();
        row.addProperty("nick_name", name);
        row.addProperty("inviter", inviter);
        row = db.insert("users", "uid", row);
        // The code is set on the row insert returned, because it is built from the uid that insert
        // assigned.
        row.addProperty("invit_code", "10000" + Store.str(row, "uid"));
    }

    /** Goods user 1 collected (as add_collect keeps them). */
    private void collect(String goodsId) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "1");
        row.addProperty("goods_id", goodsId);
        // Rows are keyed by collect_id.
        db.insert("collects", "collect_id", row);
    }
}
