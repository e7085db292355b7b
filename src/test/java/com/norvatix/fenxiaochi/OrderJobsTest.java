/*
 * Drives the order screens end to end under Robolectric against a local test server whose store
 * holds the seeded orders of user 1. Each test starts the server, clears preferences, signs in,
 * then reaches the order list through the main screen's me tab, which also sets the shared
 * `orders` controller. Tests tap rows and buttons, call AppHost.idle so replies are handled, then
 * check both the shown texts and the order rows in the server store. The same button id plays a
 * different part per order state: in a to-pay row btn_dingdandaifukuan pays, in a to-receive row
 * it confirms receipt, and in a received row it opens the review form. Lifecycle calls go through
 * `orders`, so openFromMain must run before any pause, resume or destroy.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.DingDanActivity;
import com.norvatix.fenxiaochi.activity.DingDanXiangQingActivity;
import com.norvatix.fenxiaochi.activity.DingDanZhiFuActivity;
import com.norvatix.fenxiaochi.activity.QuPingJiaActivity;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.activity.ShenQingTuiKuanActivity;
import com.norvatix.fenxiaochi.activity.WuLiuActivity;
import com.norvatix.fenxiaochi.entity.DaiFuKuanBean;
import com.norvatix.fenxiaochi.fragment.AllDingDanFragment;
import com.norvatix.fenxiaochi.photo.PhotoGalleryActivity;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.CartApi;
import shopserver.OrderApi;
import shopserver.Store;

import static com.norvatix.fenxiaochi.AppHost.click;
import static com.norvatix.fenxiaochi.AppHost.confirm;
import static com.norvatix.fenxiaochi.AppHost.signIn;
import static com.norvatix.fenxiaochi.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, its tabs and each order's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderJobsTest {

    // 种子订单(用户 1): 待付款, 待发货, 已发货, 已收货
    static final String TO_PAY = "2026121510001", TO_SHIP = "2026121410002", SHIPPED = "2026121310003", RECEIVED = "2026121210004";

    /**
     * Controller of the order screen that openFromMain built last; tests pause and resume it to
     * make the screen reload, or destroy it. It is null until openFromMain runs and is replaced on
     * every call, so after a second openFromMain it drives the newer screen.
     */
    private ActivityController<DingDanActivity> orders;

    @Before
    public void setUp() throws Exception {
        // The server starts before anything else, because preferences and sign-in are reset
        // against it and every test reads its store.
        AppHost.startServer();
        SpUtils.getInstance().clear();
        // Every test here runs as user 1, the owner of the seeded orders.
        signIn("1");
    }

    @Test
    public void tabsShowOrdersByStateAndPageOnlyTheirOwn() {
        // Eleven copies of the shipped order plus the seeded one give 12 shipped orders: the first
        // page shows 10, one pull-up brings all 12, and a second pull-up finds nothing more.
        for (int i = 0; i < 11; i++) {
            // deepCopy keeps the edits off the seeded row that state() returns; without it the
            // seed itself would change its order_sn.
            JsonObject more = state(SHIPPED).deepCopy();
            // Gives each copy a distinct number, 2026120130000 to 2026120130010, and a distinct
            // time, seconds 10 to 20, all older than the seeded orders.
            more.addProperty("order_sn", "20261201" + (30000 + i));
            more.addProperty("add_time", "2026-12-01 08:00:" + (10 + i));
            AppHost.server.store.table("orders").add(more);
        }
        DingDanActivity dd = openFromMain();
        // The to-pay and to-ship lists are checked before any tab is selected, so both are filled
        // by the first load; the shown total includes freight.
        assertTrue(shown(dd, R.id.lv_daifukuans).containsAll(List.of("鲜果旗舰店", "正在等待付款", "烟台红富士苹果 5斤", "70-75mm", "67.80(含运费)", "取消订单", "去付款")));
        assertTrue(shown(dd, R.id.lv_daifahuo).containsAll(List.of("数码专营店", "等待卖家发货", "蓝牙耳机 Pro", "199.00(含运费)", "申请退款")));
        // Tabs are selected one after another; tab() lets a second pass after each so that tab's
        // list can load.
        tab(dd, 1);
        tab(dd, 2);
        ListView toReceive = dd.findViewById(R.id.lv_daishouhuo);
        // Only the first page of the 12 shipped orders is loaded before pulling.
        assertEquals(10, toReceive.getAdapter().getCount());
        // The seeded shipped order holds two goods, so its row lists both, the count of two and
        // the total with freight.
        assertTrue(texts(row(dd, R.id.lv_daishouhuo, "赣南脐橙 10斤")).containsAll(List.of("正在等待收货", "黄油曲奇饼干 500g", "共2件商品   合计:", "72.90(含运费)", "查看物流", "确认收货")));
        pullUp(dd, R.id.pull_daishouhuo, toReceive);
        assertEquals(12, toReceive.getAdapter().getCount());
        // Every loaded row, across both pages, is in state 3, the state markShipped leaves an
        // order in, so no other order leaks into this tab.
        for (int i = 0; i < 12; i++) {
            assertEquals("3", ((DaiFuKuanBean.DataBean) toReceive.getAdapter().getItem(i)).getOrder_status());
        }
        pullUp(dd, R.id.pull_daishouhuo, toReceive);
        // The third page is empty, so the screen answers with its end-of-data toast instead of
        // adding rows.
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());

        tab(dd, 3);
        // The all-orders tab mixes every state, including a received order that can still be
        // reviewed.
        assertTrue(shown(dd, R.id.lv_alldingdan).containsAll(List.of("正在等待付款", "等待卖家发货", "正在等待收货", "确认收货中", "去评价")));
        tab(dd, 0);
        // Coming back to the first tab still shows its unpaid order after the other tabs loaded.
        assertTrue(shown(dd, R.id.lv_daifukuans).contains("烟台红富士苹果 5斤"));

        // a newer order without freight takes the row that showed the other one
        JsonObject noFreight = state(TO_PAY).deepCopy();
        // A later add_time than every seed makes this the newest unpaid order, so it sorts to the
        // top.
        noFreight.addProperty("order_sn", "2026121610006");
        noFreight.addProperty("add_time", "2026-12-16 08:00:00");
        noFreight.addProperty("order_amount", "59.80");
        noFreight.remove("freight");
        AppHost.server.store.table("orders").add(noFreight);
        // Pausing and resuming makes the screen fetch its lists again; without it the new order
        // would not appear.
        orders.pause().resume();
        AppHost.idle();
        // The first visible child must now show the new order's own amount, so a reused row does
        // not keep the old freight text.
        assertTrue(texts(((ListView) dd.findViewById(R.id.lv_daifukuans)).getChildAt(0)).contains("59.80"));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        DingDanActivity dd = openFromMain();
        // In a to-pay row btn_dingdanquxiaodingdan cancels, and confirm() accepts the dialog that
        // follows.
        click(row(dd, R.id.lv_daifukuans, "烟台红富士苹果 5斤"), R.id.btn_dingdanquxiaodingdan);
        confirm();
        assertEquals("取消订单成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("5", Store.str(state(TO_PAY), "order_status"));
        // The only unpaid order is gone, so the to-pay tab shows tv_daifukuankuan.
        assertEquals(View.VISIBLE, dd.findViewById(R.id.tv_daifukuankuan).getVisibility());
        tab(dd, 3);
        assertFalse(shown(dd, R.id.lv_alldingdan).contains("正在等待付款"));

        // cancelled from 全部订单, and the screen left before the answer
        JsonObject again = state(TO_PAY).deepCopy();
        // The copy is taken after the cancel turned the source into status 5, so the status is set
        // back to 1 to make the new order cancellable again.
        again.addProperty("order_sn", "2026121610006");
        again.addProperty("order_status", "1");
        AppHost.server.store.table("orders").add(again);
        // Opening again replaces `orders`, so the destroy below acts on this second screen.
        dd = openFromMain();
        tab(dd, 3);
        click(row(dd, R.id.lv_alldingdan, "烟台红富士苹果 5斤"), R.id.btn_dingdanquxiaodingdan);
        // The cancel is confirmed and the screen destroyed while the test holds the server store's
        // lock, so the reply is meant to be handled only after the screen is gone.
        synchronized (AppHost.server.store) {
            confirm();
            orders.pause().stop().destroy();
        }
        AppHost.idle();
        // Even with no screen left to show the reply, the cancel must still have been applied on
        // the server.
        assertEquals("5", Store.str(state("2026121610006"), "order_status"));
    }

    @Test
    public void payOpensThePaymentAndAPaidOrderMovesToItsTab() {
        DingDanActivity dd = openFromMain();
        click(row(dd, R.id.lv_daifukuans, "烟台红富士苹果 5斤"), R.id.btn_dingdandaifukuan);
        // Paying opens the payment screen with the order number and sid 1; that screen is not run
        // here.
        Intent pay = shadowOf(dd).getNextStartedActivity();
        assertEquals(DingDanZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(TO_PAY, pay.getStringExtra("order_sn"));
        assertEquals("1", pay.getStringExtra("sid"));
        // The payment is applied on the server directly, then the resume makes the order screen
        // reload.
        CartApi.markPaid(AppHost.server.store, TO_PAY);
        orders.pause().resume();
        AppHost.idle();
        // With its only order paid, the to-pay tab shows its tv_daifukuankuan view and the order
        // appears under to-ship.
        assertEquals(View.VISIBLE, dd.findViewById(R.id.tv_daifukuankuan).getVisibility());
        assertTrue(shown(dd, R.id.lv_daifahuo).contains("烟台红富士苹果 5斤"));
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        DingDanActivity dd = openFromMain();
        tab(dd, 2);
        // In a to-receive row btn_dingdandaifukuan confirms receipt, and no dialog is confirmed
        // first, unlike cancelling.
        click(row(dd, R.id.lv_daishouhuo, "赣南脐橙 10斤"), R.id.btn_dingdandaifukuan);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("4", Store.str(state(SHIPPED), "order_status"));
        assertEquals(View.VISIBLE, dd.findViewById(R.id.tv_daishouhuo).getVisibility());
        // After receipt the all-orders row offers both a refund and a review.
        assertTrue(texts(row(dd, R.id.lv_alldingdan, "赣南脐橙 10斤")).containsAll(List.of("确认收货中", "申请退款", "去评价")));
    }

    @Test
    public void reviewWithAPictureShowsInTheGoodsReviews() throws Exception {
        DingDanActivity dd = openFromMain();
        tab(dd, 3);
        // For the received order the btn_dingdandaifukuan button opens the review form, passing
        // the order number.
        click(row(dd, R.id.lv_alldingdan, "阿克苏冰糖心苹果 3斤"), R.id.btn_dingdandaifukuan);
        Intent next = shadowOf(dd).getNextStartedActivity();
        assertEquals(RECEIVED, next.getStringExtra("order_sn"));
        ActivityController<QuPingJiaActivity> form = Robolectric.buildActivity(QuPingJiaActivity.class, next).setup();
        AbsListView grid = form.get().findViewById(R.id.gv_pingjia);
        // Tapping the first grid cell shows the chooser popup; its camera item starts a capture
        // that returns a file Uri in EXTRA_OUTPUT.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // Writes a 40 by 40 JPEG at the path the form asked for, as the camera app would.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // the system recreates the screen while the camera is open
        QuPingJiaActivity review = form.recreate().get();
        // The result reaches the recreated form, so the form must keep the photo path across
        // recreation, or this picture would be lost.
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();
        grid = review.findViewById(R.id.gv_pingjia);
        // With one picture added, the cell at position 1 opens the chooser again, this time for
        // the album.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent gallery = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The album picture is a temporary file removed when the JVM exits.
        File picture = File.createTempFile("review", ".jpg");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<String> images = new ArrayList<>(List.of(picture.getPath()));
        // The gallery answers with an "Images" list of file paths.
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("Images", images));
        ((EditText) review.findViewById(R.id.et_pingjia)).setText("甜度刚好，下次还买");
        review.findViewById(R.id.tv_pingjia_tijiao).performClick();
        AppHost.idle();
        AppHost.idle();
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());

        // One review row is saved for the order, for goods 6, with both the camera and the album
        // picture.
        JsonObject row = AppHost.server.store.where("reviews", "order_sn", RECEIVED).get(0);
        assertEquals("6", Store.str(row, "goods_id"));
        JsonArray pics = row.getAsJsonArray("review_pic");
        assertEquals(2, pics.size());
        // The first stored picture path is served by the test server and is not empty.
        assertFalse(read("http://203.0.113.10:808/" + pics.get(0).getAsString()).isEmpty());
        // Reviewing moves the order from the received state to status 8.
        assertEquals("8", Store.str(state(RECEIVED), "order_status"));
        orders.pause().resume();
        AppHost.idle();
        // After a reload the row reads as a finished and reviewed order.
        assertTrue(texts(row(dd, R.id.lv_alldingdan, "阿克苏冰糖心苹果 3斤")).containsAll(List.of("交易成功", "已评价")));

        // The review shows on the page of goods 6 under its reviews tab, with the reviewer's name.
        Activity goods = Robolectric.buildActivity(ShangPinXiangQingActivity.class, new Intent().putExtra("goods_id", "6")).setup().get();
        AppHost.idle();
        goods.findViewById(R.id.tv_pingjia).performClick();
        AppHost.idle();
        assertTrue(texts(goods.findViewById(R.id.fl_shangpin)).containsAll(List.of("小明", "甜度刚好，下次还买")));
    }

    @Test
    public void refundAPaidOrderWithAReason() {
        DingDanActivity dd = openFromMain();
        // In a to-ship row tv_shangchudingdan asks for a refund; after confirming, the refund form
        // opens.
        click(row(dd, R.id.lv_daifahuo, "蓝牙耳机 Pro"), R.id.tv_shangchudingdan);
        confirm();
        Intent next = shadowOf(dd).getNextStartedActivity();
        ShenQingTuiKuanActivity refund = Robolectric.buildActivity(ShenQingTuiKuanActivity.class, next).setup().get();
        ((EditText) refund.findViewById(R.id.et_tuikuanliyou)).setText("不想要了");
        click(refund, R.id.btn_tijiao);
        assertEquals("申请退款发起成功", ShadowToast.getTextOfLatestToast());
        assertTrue(refund.isFinishing());
        // The refund puts the order in status 6 and stores the reason.
        assertEquals("6", Store.str(state(TO_SHIP), "order_status"));
        assertEquals("不想要了", Store.str(state(TO_SHIP), "refund_info"));
        orders.pause().resume();
        AppHost.idle();
        // The only to-ship order has left that tab, so after a reload tv_daifahuo shows.
        assertEquals(View.VISIBLE, dd.findViewById(R.id.tv_daifahuo).getVisibility());
    }

    @Test
    public void logisticsAndDetailOfAShippedOrder() throws Exception {
        DingDanActivity dd = openFromMain();
        tab(dd, 2);
        View row = row(dd, R.id.lv_daishouhuo, "赣南脐橙 10斤");
        // In a to-receive row btn_dingdanquxiaodingdan opens the logistics screen.
        click(row, R.id.btn_dingdanquxiaodingdan);
        WuLiuActivity wuliu = Robolectric.buildActivity(WuLiuActivity.class, shadowOf(dd).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) wuliu.findViewById(R.id.wv)).getLastLoadedUrl();
        // The logistics URL carries the tracking number and the order number as path segments.
        assertEquals("http://203.0.113.10:808/index.php/Home/Public/wuliu/order/SF1234567890/order_sn/" + SHIPPED, url);
        // The page is fetched straight from the test server to check what the web view would show.
        String page = read(url);
        assertTrue(page, page.contains("订单状态: 已发货") && page.contains("快递单号: SF1234567890"));

        // The same row view is tapped again, now on its header area, which opens the order detail.
        click(row, R.id.rl_dingdan_dingdanxiangqing);
        Intent next = shadowOf(dd).getNextStartedActivity();
        assertEquals(DingDanXiangQingActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DingDanXiangQingActivity.class, next).setup().get();
        AppHost.idle();
        // The detail shows the consignee, address, shop, both goods, amounts, order number and
        // order time.
        assertTrue(texts(detail).containsAll(List.of("正在等待收货", "小明", "13800000001",
                "广东省广州市天河区体育西路1号", "鲜果旗舰店", "赣南脐橙 10斤", "黄油曲奇饼干 500g", "￥8.00元", "￥72.90元",
                "订单号: " + SHIPPED, "下单时间: 2026-12-13 15:30:00")));
    }

    @Test
    public void ordersMoveOnlyAlongTheirStates() {
        DingDanActivity dd = openFromMain();
        // The row is taken while the order is still unpaid; the server then pays and ships it, so
        // the row still shows a cancel button for an order that can no longer be cancelled.
        View row = row(dd, R.id.lv_daifukuans, "烟台红富士苹果 5斤");
        CartApi.markPaid(AppHost.server.store, TO_PAY);
        OrderApi.markShipped(AppHost.server.store, TO_PAY, "SF0000000001");
        click(row, R.id.btn_dingdanquxiaodingdan);
        confirm();
        assertNotEquals("取消订单成功!", ShadowToast.getTextOfLatestToast());
        // The server keeps the order shipped, status 3, and the screen shows no cancel success.
        assertEquals("3", Store.str(state(TO_PAY), "order_status"));

        tab(dd, 3);
        // Index 3 of the fragment list is cast to the all-orders fragment.
        AllDingDanFragment all = (AllDingDanFragment) dd.getSupportFragmentManager().getFragments().get(3);
        // Confirming receipt of an order that was never shipped, status 2, must be refused and
        // leave it unchanged.
        all.querenShouhuo(TO_SHIP);
        AppHost.idle();
        assertNotEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Store.str(state(TO_SHIP), "order_status"));
    }

    @Test
    public void aReviewNeedsWordsAndARefundAReason() {
        Intent intent = new Intent().putExtra("order_sn", RECEIVED);
        QuPingJiaActivity review = Robolectric.buildActivity(QuPingJiaActivity.class, intent).setup().get();
        // An empty review is refused with a toast before anything is sent.
        click(review, R.id.tv_pingjia_tijiao);
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.et_pingjia)).setText("   ");
        click(review, R.id.tv_pingjia_tijiao);
        assertFalse(review.isFinishing());
        assertTrue(AppHost.server.store.where("reviews", "order_sn", RECEIVED).isEmpty());
        // The order's review flag stays 0.
        assertEquals("0", Store.str(state(RECEIVED), "review"));

        intent = new Intent().putExtra("order_sn", TO_SHIP);
        ShenQingTuiKuanActivity refund = Robolectric.buildActivity(ShenQingTuiKuanActivity.class, intent).setup().get();
        ((EditText) refund.findViewById(R.id.et_tuikuanliyou)).setText("  ");
        click(refund, R.id.btn_tijiao);
        assertEquals("退款理由不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Store.str(state(TO_SHIP), "order_status"));
    }

    /** Signed in: the me tab, then 我的订单. */
    private DingDanActivity openFromMain() {
        // The main screen is built and idled so its first load is done before the me tab is
        // tapped.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        click(main, R.id.rb_wode);
        click(main, R.id.ll_wodedingdan);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), next.getComponent().getClassName());
        // Builds the order screen from the intent main started and keeps its controller in
        // `orders`.
        orders = Robolectric.buildActivity(DingDanActivity.class, next).setup();
        AppHost.idle();
        return orders.get();
    }

    /**
     * Gives the order row the server store finds by number; tests deepCopy it before making new
     * orders from it.
     */
    private static JsonObject state(String orderSn) {
        return AppHost.server.store.find("orders", "order_sn", orderSn);
    }

    private static void tab(DingDanActivity dd, int n) {
        ((TabLayout) dd.findViewById(R.id.tab_gouwuche)).getTabAt(n).select();
        // One second passes on the main looper so delayed work of the new tab runs before
        // AppHost.idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idle();
    }

    /** Drags the list up from its end, as a finger does, and waits for the next page. */
    private static void pullUp(Activity activity, int ptr, ListView list) {
        // Scrolls to the last item, since the pull-up only starts when the list is at its end.
        list.setSelection(list.getCount() - 1);
        AppHost.idle();
        View pull = activity.findViewById(ptr);
        long t = System.currentTimeMillis();
        // A drag from y 800 up to y 300 at x 100 over 100 ms: down, move, up, sent to the pull
        // layout.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // The next page loads only after this second passes and the reply is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idle();
    }

    /** The shown row of a list whose texts hold the text. */
    private static View row(Activity activity, int list, String text) {
        ListView lv = activity.findViewById(list);
        // Only laid-out children are searched, so a row scrolled off screen is not found; the tall
        // screen set in @Config keeps more rows laid out.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        // The failure lists every text of the list so the missing row is easy to see.
        throw new AssertionError("no row " + text + " in " + texts(lv));
    }

    private static List<String> shown(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    private static String read(String url) throws Exception {
        // Reads the whole response and decodes it as UTF-8; the stream is closed even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
