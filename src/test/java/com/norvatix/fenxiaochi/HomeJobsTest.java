/*
 * Checks the app's start, the home tab and the rules page under Robolectric against the server
 * that AppHost starts, and offers static helpers that other home job tests reuse. open builds and
 * idles a screen, and started pops the next launched intent and checks its class. clickItem taps a
 * grid cell, and pullUp drags past a list's end and then waits out the one-second check the layout
 * runs. Launches are read back in the order they happened, so tests consume the start-up launch of
 * PermissionsActivity before checking later ones. Holding AppHost.server.store delays the server's
 * answers, which tests use to tap a screen before its data is in.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.BaoKuanZhuanQuActivity;
import com.norvatix.fenxiaochi.activity.GuiZeActivity;
import com.norvatix.fenxiaochi.activity.LoginActivity;
import com.norvatix.fenxiaochi.activity.MeiRiTeHuiActivity;
import com.norvatix.fenxiaochi.activity.PermissionsActivity;
import com.norvatix.fenxiaochi.activity.ShangJiaRuZhuActivity;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.activity.WuLiuActivity;
import com.norvatix.fenxiaochi.activity.XianShangShangChengActivity;
import com.norvatix.fenxiaochi.activity.XianXiaShiTiActivity;
import com.norvatix.fenxiaochi.activity.YouHuiZhuanQuActivity;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.norvatix.fenxiaochi.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the home tab, the rules page. Its static helpers serve the other home job tests. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        SpUtils.getInstance().clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    /** The screen that the activity started last, checked by class. */
    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so two calls see two different
        // launches. When nothing was started it returns null, and getComponent then fails the
        // test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger scrolls the list to its end, drags it up further and lets go; then the one-second check runs. */
    static void pullUp(PullToRefreshLayout layout) {
        // Child 1 of the layout is taken as the scrolling list.
        AbsListView list = (AbsListView) layout.getChildAt(1);
        // Scrolls half a list height at a time until the list cannot scroll down. The cap of 20
        // steps stops the loop if the list never reports its end.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // The finger goes down at y 600, moves to 100 (a 500-pixel upward drag past the end) and
        // lifts there.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 600, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        AppHost.idle();
        // Advancing the main looper 1100 ms passes the one-second check; the idles around it
        // deliver the answers the pull asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.idle();
    }

    /** The same pull-up while the server holds its answer until after the one-second check. */
    static void pullUpWhileTheServerWaits(PullToRefreshLayout layout) {
        // Holding the store's monitor keeps the answer back until pullUp's one-second wait has
        // run.
        synchronized (AppHost.server.store) {
            pullUp(layout);
        }
        AppHost.idle();
    }

    static void clickItem(Activity activity, int gridId, int position) {
        AdapterView<?> grid = activity.findViewById(gridId);
        // The position also serves as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void startShowsTheHomePageFromTheServer() {
        MainActivity main = open(MainActivity.class, null);
        assertTrue(texts(main).containsAll(Arrays.asList("广州市", "线上商城", "线下实体", "商家入驻", "爆款专区",
                "新用户注册即送500积分", "29.90元", "39.90元", "￥ 1299.00元", "￥ 45.00元")));
        // The permission check starts at launch; consuming it here lets the next started call see
        // the banner's launch.
        started(main, PermissionsActivity.class);

        ((ViewGroup) main.findViewById(R.id.ba_shouye)).getChildAt(0).performClick();
        // Banner 0 opens the web screen and passes it its picture URL.
        assertEquals("http://203.0.113.10:808/Public/upload/banner/1.png", started(main, WuLiuActivity.class).getStringExtra("url"));

        // While signed out, the mine tab opens login.
        main.findViewById(R.id.rb_wode).performClick();
        started(main, LoginActivity.class);
        // a phone has been up for longer than the two seconds that back-back counts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first back press only warns with the press-again toast.
        main.onBackPressed();
        assertEquals("再按一次退出亿品惠", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePermissionCheckAsksOnlyForWhatIsMissingAndReportsARefusal() {
        // With the camera granted beforehand, the request must leave it out, still ask for fine
        // location, and name no permission twice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent check = started(main, PermissionsActivity.class);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, check).setup().get();
        List<String> asked = Arrays.asList(shadowOf(permissions).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains("android.permission.ACCESS_FINE_LOCATION"));
        assertFalse(asked.contains("android.permission.CAMERA"));
        assertEquals(asked.size(), new java.util.HashSet<>(asked).size());

        // A results array of zeros means every permission was granted; a single -1 marks a
        // refusal.
        permissions.onRequestPermissionsResult(0, asked.toArray(new String[0]), new int[asked.size()]);
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(permissions).getResultCode());
        permissions = Robolectric.buildActivity(PermissionsActivity.class, check).setup().get();
        permissions.onRequestPermissionsResult(0, asked.toArray(new String[0]), new int[]{-1});
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());
        // Handed the denied code, the main screen shows the location refusal toast.
        shadowOf(main).receiveResult(check, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertEquals("您拒绝访问定位权限,将无法获取您的位置信息!", ShadowToast.getTextOfLatestToast());
        // Drains the launches queued so far, so the check after resume sees only new ones.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission screens' own requests
        }
        // Resuming must not start the permission check again.
        controller.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutALocationTheCityWaits() {
        // Clearing the location property leaves the app without a location. It toasts that the
        // permission is off, and the city keeps showing 定位中..
        System.clearProperty("amap.location");
        MainActivity main = open(MainActivity.class, null);
        assertEquals("定位权限未开启", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(main).contains("定位中.."));
    }

    @Test
    public void iconsZonesAndTheMessageIconOpenTheirScreens() {
        MainActivity main;
        synchronized (AppHost.server.store) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // a zone picture tapped before the pictures' answer does nothing
            main.findViewById(R.id.iv_meiritehui).performClick();
        }
        AppHost.idle();
        // Consumes the start-up permission launch, so the icon checks below also show that the
        // early zone tap started nothing.
        shadowOf(main).getNextStartedActivity();
        Class<?>[] screens = {XianShangShangChengActivity.class, XianXiaShiTiActivity.class, ShangJiaRuZhuActivity.class, BaoKuanZhuanQuActivity.class};
        // Grid cells 0 to 3 open four screens in order; cell 3 also passes its label as text.
        for (int i = 0; i < screens.length; i++) {
            clickItem(main, R.id.gv_shouye, i);
            Intent intent = started(main, screens[i]);
            if (i == 3) {
                assertEquals("爆款专区", intent.getStringExtra("text"));
            }
        }
        int[] zones = {R.id.iv_meiritehui, R.id.iv_youhuizhuanqua, R.id.iv_tuijian_zhuanqu};
        Class<?>[] zoneScreens = {MeiRiTeHuiActivity.class, YouHuiZhuanQuActivity.class, MeiRiTeHuiActivity.class};
        String[] titles = {"每日特惠", "优惠专区", "推荐专区"};
        // Each zone picture passes its title, and its index 0 to 2 as type; the first and the
        // third both open MeiRiTeHuiActivity.
        for (int i = 0; i < zones.length; i++) {
            main.findViewById(zones[i]).performClick();
            Intent intent = started(main, zoneScreens[i]);
            assertEquals(titles[i], intent.getStringExtra("text"));
            assertEquals(String.valueOf(i), intent.getStringExtra("type"));
        }
        main.findViewById(R.id.iv_xiaoxi).performClick();
        assertTrue(texts(open(GuiZeActivity.class, started(main, GuiZeActivity.class))).contains("商城规则"));
    }

    @Test
    public void returningToTheHomePageShowsWhatTheServerNowHolds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle();
        // 299.00元 is expected to vanish once goods 5 is no longer special. The edits below also
        // drop goods 1 from the recommended set and empty zone picture 2's title.
        assertTrue(texts(controller.get()).contains("299.00元"));
        for (JsonObject goods : AppHost.server.store.where("goods", "goods_id", "5")) {
            goods.addProperty("is_special", "0");
        }
        AppHost.server.store.find("goods", "goods_id", "1").addProperty("is_recommend", "0");
        AppHost.server.store.find("zone_pictures", "id", "2").addProperty("title", "");
        synchronized (AppHost.server.store) {
            // Pause and resume reload the page while the store is held, so the banner tap lands
            // before the new answer and must open nothing.
            controller.pause().resume();
            // the banner tapped while its new answer is on its way opens nothing
            ((ViewGroup) controller.get().findViewById(R.id.ba_shouye)).getChildAt(0).performClick();
        }
        AppHost.idle();
        // After the reload the removed listings are gone, the special grid's second cell opens
        // goods 2, and icon 3 still opens its screen.
        assertFalse(texts(controller.get()).contains("299.00元"));
        assertFalse(texts(controller.get()).contains("￥ 29.90元"));
        clickItem(controller.get(), R.id.gv_shouye_meiritehui, 1);
        assertEquals("2", started(controller.get(), ShangPinXiangQingActivity.class).getStringExtra("goods_id"));
        clickItem(controller.get(), R.id.gv_shouye, 3);
        started(controller.get(), BaoKuanZhuanQuActivity.class);
    }
}
