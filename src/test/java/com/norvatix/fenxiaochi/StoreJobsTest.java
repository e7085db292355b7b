/*
 * Drives the shop screens under Robolectric against the test server: the online mall and a store's
 * sorted tabs, offline stores nearest first with paying in store, and the merchant application
 * with its pictures. Screens are opened from the home page's icon grid through HomeJobsTest's
 * open, clickItem and started helpers. Pictures stands in for the phone's media store: a test
 * fills its paths and registers it before the album is opened. Each test starts the server and
 * clears preferences; tests that need a user sign in themselves, so the unsigned case can be
 * checked.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.JinRuDianPuActivity;
import com.norvatix.fenxiaochi.activity.ShangJiaRuZhuActivity;
import com.norvatix.fenxiaochi.activity.ShiTiXiangQingActivity;
import com.norvatix.fenxiaochi.activity.XianShangShangChengActivity;
import com.norvatix.fenxiaochi.activity.XianXiaShiTiActivity;
import com.norvatix.fenxiaochi.activity.XianXiaZhiFuActivity;
import com.norvatix.fenxiaochi.entity.JinRuDianPuBean;
import com.norvatix.fenxiaochi.fragment.ZuiXinFragment;
import com.norvatix.fenxiaochi.photo.PhotoGalleryActivity;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norvatix.fenxiaochi.AppHost.signIn;
import static com.norvatix.fenxiaochi.AppHost.texts;
import static com.norvatix.fenxiaochi.AppHost.type;
import static com.norvatix.fenxiaochi.HomeJobsTest.clickItem;
import static com.norvatix.fenxiaochi.HomeJobsTest.open;
import static com.norvatix.fenxiaochi.HomeJobsTest.pullUp;
import static com.norvatix.fenxiaochi.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online mall and a store's page, offline stores and paying in store, applying as a merchant. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /** The phone's media store, listing the picture files of the test. */
    public static class Pictures extends ContentProvider {
        /**
         * Shared by every query: the picture test fills all three before registering the provider,
         * and each path becomes one row.
         */
        static final String[] paths = new String[3];

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the Uri, selection and order, and answers one row per path; MatrixCursor.addRow
         * needs as many values as columns, so the projection must name exactly one column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The remaining operations change nothing, so the listed pictures stay as the test set
         * them.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // No one is signed in here, so a test starts as a guest unless it calls signIn.
        AppHost.startServer();
        SpUtils.getInstance().clear();
    }

    /** Opens the home page and taps its icon at the position; answers the screen that the icon starts. */
    private static <T extends Activity> T fromHomeIcon(int position, Class<T> type) {
        MainActivity main = open(MainActivity.class, null);
        // Drops the screen main started first, if any, so started() finds the one the icon starts.
        shadowOf(main).getNextStartedActivity();
        clickItem(main, R.id.gv_shouye, position);
        return open(type, started(main, type));
    }

    @Test
    public void onlineMallOpensAStoreWithItsNewestSalesAndPriceTabs() {
        XianShangShangChengActivity mall = fromHomeIcon(0, XianShangShangChengActivity.class);
        assertTrue(texts(mall).containsAll(List.of("鲜果旗舰店", "数码专营店")));
        // Both stores fit on the first page, so a pull-up finds no more stores.
        pullUp(mall.findViewById(R.id.pull_xianshangshangcheng));
        assertEquals("没有更多店铺了!", ShadowToast.getTextOfLatestToast());

        clickItem(mall, R.id.lv_shangcheng, 0);
        JinRuDianPuActivity store = open(JinRuDianPuActivity.class, started(mall, JinRuDianPuActivity.class));
        assertTrue(texts(store).containsAll(List.of("最新", "销量", "价格")));
        Map<String, String> first = new HashMap<>();
        PullToRefreshLayout newest = null;
        // Each tab with a view is checked: its grid holds 4 goods, and the first goods name is
        // recorded under the fragment's class name to compare the three sort orders.
        for (Fragment tab : store.getSupportFragmentManager().getFragments()) {
            // A tab whose view was never created has nothing to check.
            if (tab.getView() == null) {
                continue;
            }
            if (tab instanceof ZuiXinFragment) {
                // The newest tab's pull layout is kept for the pull-up below.
                newest = tab.getView().findViewById(R.id.pull_jinrudianpu);
            }
            GridView grid = tab.getView().findViewById(R.id.gv_jinrudianpu);
            assertEquals(4, grid.getCount());
            first.put(tab.getClass().getSimpleName(), ((JinRuDianPuBean.DataBean) grid.getItemAtPosition(0)).getGoods_name());
        }
        assertEquals("阿克苏冰糖心苹果 3斤", first.get("ZuiXinFragment"));
        assertEquals("烟台红富士苹果 5斤", first.get("XiaoLiangFragment"));
        assertEquals("黄油曲奇饼干 500g", first.get("JiaGeFragment"));
        // the end of the newest goods is told also when the answer comes after the one-second check
        HomeJobsTest.pullUpWhileTheServerWaits(newest);
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStoresNearestFirstThenPayInStore() {
        // The position sent as longitude, latitude and city, which the nearest-first order below
        // depends on.
        System.setProperty("amap.location", "113.3600,22.9400,广州市");
        for (int i = 0; i < 9; i++) {
            // Nine copies of shop 1 make 11 shops with the two seeded ones, so the pull-up shows
            // all 11.
            AppHost.server.store.insert("shops", "shop_id", AppHost.server.store.find("shops", "shop_id", "1").deepCopy());
        }
        XianXiaShiTiActivity shops = fromHomeIcon(1, XianXiaShiTiActivity.class);
        List<String> shown = texts(shops);
        // Both stores must be listed, with the first one ahead of the second.
        assertTrue(shown.indexOf("番禺水果铺") >= 0 && shown.indexOf("番禺水果铺") < shown.indexOf("小红便利店"));
        pullUp(shops.findViewById(R.id.pull_shiti));
        assertEquals(11, ((GridView) shops.findViewById(R.id.gv_xianxiashiti)).getCount());
        // The item at position 1 opens the second store's detail with its address and phone.
        clickItem(shops, R.id.gv_xianxiashiti, 1);
        assertTrue(texts(open(ShiTiXiangQingActivity.class, started(shops, ShiTiXiangQingActivity.class)))
                .containsAll(List.of("小红便利店", "广州市天河区体育西路1号", "13800000002")));

        // Paying in store needs a signed-in user.
        signIn("1");
        shops.findViewById(R.id.iv_xianxizhifu_saoyisao).performClick();
        XianXiaZhiFuActivity pay = open(XianXiaZhiFuActivity.class, started(shops, XianXiaZhiFuActivity.class));
        type(pay, R.id.et_xianxiazhifu_dianhua, "13800000009");
        type(pay, R.id.et_xianxiazhifu_jine, "12.5");
        pay.findViewById(R.id.btn_xianxiazhifu_zhifu).performClick();
        AppHost.idle();
        // The payment is recorded but left unpaid, and the screen says no payment channel is
        // connected.
        assertTrue(texts(pay).contains("未支付：暂未接入支付渠道"));
        JsonObject payment = AppHost.server.store.find("shop_payments", "shop_id", "2");
        // The amount typed as 12.5 is stored with two decimals.
        assertEquals("12.50", payment.get("money").getAsString());
        assertEquals(false, payment.get("paid").getAsBoolean());

        type(pay, R.id.et_xianxiazhifu_dianhua, "13900000000");
        pay.findViewById(R.id.btn_xianxiazhifu_zhifu).performClick();
        AppHost.idle();
        // A phone that matches no shop is refused with a toast.
        assertEquals("没有该商家", ShadowToast.getTextOfLatestToast());
    }

    /** Taps "from the album" on the application, picks the picture at the position and comes back. */
    private static void pickPicture(ShangJiaRuZhuActivity apply, int position) {
        // Opens the chooser and its album item, which starts the gallery for a result.
        apply.findViewById(R.id.tv_shangchuantupian).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent asked = started(apply, PhotoGalleryActivity.class);
        ActivityController<PhotoGalleryActivity> gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, asked).setup();
        AppHost.idle();
        GridView grid = gallery.get().findViewById(R.id.gv_photo);
        grid.getChildAt(position).findViewById(R.id.item_select).performClick();
        gallery.get().findViewById(R.id.btn_photo_wancheng).performClick();
        // The gallery's result code and intent are handed back to the form as the system would,
        // then the gallery is destroyed.
        shadowOf(apply).receiveResult(asked, shadowOf(gallery.get()).getResultCode(), shadowOf(gallery.get()).getResultIntent());
        gallery.pause().stop().destroy();
        AppHost.idle();
    }

    private static void writePicture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16 by 16 PNG written at full quality.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded as on a phone
    public void aMerchantAppliesWithPicturesFromTheAlbum() throws Exception {
        for (int i = 0; i < Pictures.paths.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop" + i + ".png");
            // Only the first two files are written, so the third path is listed but has no file.
            if (i < 2) {
                writePicture(file);
            }
            Pictures.paths[i] = file.getPath();
        }
        // Registers Pictures under the media authority, so the gallery reads the test's paths.
        Robolectric.setupContentProvider(Pictures.class, "media");
        signIn("1");
        ShangJiaRuZhuActivity apply = fromHomeIcon(2, ShangJiaRuZhuActivity.class);
        apply.findViewById(R.id.tv_shangchengxingzhi).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_xianxiashiti).performClick();
        // The picture with no file is picked first; the form must skip it, which the stored list
        // of two pictures and the upload count of two prove.
        pickPicture(apply, 2); // listed, but its file is gone
        pickPicture(apply, 0);
        pickPicture(apply, 1);
        type(apply, R.id.et_dianpumingcheng, "阿明水果店");
        type(apply, R.id.et_mobile, "13900000000");
        type(apply, R.id.et_dizhi, "广州市天河区天河路2号");
        type(apply, R.id.et_xiangxiziliao, "新鲜水果");
        apply.findViewById(R.id.btn_fabu).performClick();
        AppHost.idle();

        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        JsonObject application = AppHost.server.store.find("shop_applications", "uid", "1");
        // Choosing the offline-store kind is stored as type 1.
        assertEquals("1", application.get("type").getAsString());
        assertEquals("阿明水果店", application.get("shop_name").getAsString());
        assertEquals("23.1371", application.get("x").getAsString());
        assertEquals("[\"Public/upload/images/2.jpg\",\"Public/upload/images/1.jpg\"]", application.get("pictures").toString());
        assertEquals(2, AppHost.server.store.table("uploads").size());
        try (InputStream served = new URL("http://203.0.113.10:808/Public/upload/images/2.jpg").openStream()) {
            // The served upload has exactly the byte size the server recorded for it.
            assertEquals(AppHost.server.store.find("uploads", "id", "2").get("size").getAsInt(), served.readAllBytes().length);
        }
    }

    @Test
    public void anApplicationNeedsASignedInUserAndEveryField() throws Exception {
        ShangJiaRuZhuActivity apply = fromHomeIcon(2, ShangJiaRuZhuActivity.class);
        // A guest is stopped before any field is checked.
        apply.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        signIn("1");
        apply.findViewById(R.id.tv_shangchengxingzhi).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_xianshangshangcheng).performClick();
        // The fields are filled one at a time, so each missing one is reported in turn: first the
        // name, then the pictures.
        type(apply, R.id.et_mobile, "13900000000");
        type(apply, R.id.et_dizhi, "广州市天河区天河路2号");
        apply.findViewById(R.id.btn_fabu).performClick();
        AppHost.idle();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.et_dianpumingcheng, "阿明数码");
        apply.findViewById(R.id.btn_fabu).performClick();
        AppHost.idle();
        assertEquals("请上传店铺图片", ShadowToast.getTextOfLatestToast());
        // A refused form saves no application and stays open.
        assertTrue(AppHost.server.store.table("shop_applications").size() == 0 && !apply.isFinishing());

        // A camera picture alone is enough for the form to be accepted.
        shadowOf(apply).receiveResult(takePhoto(apply), Activity.RESULT_OK, null);
        AppHost.idle();
        apply.findViewById(R.id.btn_fabu).performClick();
        AppHost.idle();
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // the system recreates the form while the camera is open
        ActivityController<ShangJiaRuZhuActivity> form = Robolectric.buildActivity(ShangJiaRuZhuActivity.class).setup();
        // A fresh form takes a photo, then is recreated before the result arrives.
        Intent camera = takePhoto(form.get());
        shadowOf(form.recreate().get()).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();
        // The upload count rises from one to two without submitting, so the picture is uploaded
        // when the camera result arrives, and the recreated form still has the photo path.
        assertEquals(2, AppHost.server.store.table("uploads").size());
    }

    /** Taps "camera" on the application, and the camera writes its picture; answers the camera's intent. */
    private static Intent takePhoto(Activity apply) throws Exception {
        apply.findViewById(R.id.tv_shangchuantupian).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera is found as the next started screen, and its picture is written at the
        // EXTRA_OUTPUT path before its intent is returned.
        Intent camera = shadowOf(apply).getNextStartedActivity();
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        return camera;
    }
}
