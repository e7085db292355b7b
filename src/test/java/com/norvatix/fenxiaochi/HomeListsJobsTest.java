/*
 * Tests the zone "more" lists, the hot zone and search against the server that AppHost starts
 * before each test. Each test opens a screen with HomeJobsTest's open helper and reads the texts
 * it shows through AppHost.texts. It then pulls the list up to ask for the next page, expecting
 * the no-more-data toast or a larger item count. Clicking an item must start the goods page with
 * the right goods_id, which HomeJobsTest's started helper reads back. One test adds hot goods to
 * the server's store to push that zone past a single page.
 */
package com.norvatix.fenxiaochi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.norvatix.fenxiaochi.activity.BaoKuanZhuanQuActivity;
import com.norvatix.fenxiaochi.activity.MeiRiTeHuiActivity;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.activity.SouSuoActivity;
import com.norvatix.fenxiaochi.activity.YouHuiZhuanQuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.Store;
import java.util.List;

import static com.norvatix.fenxiaochi.AppHost.texts;
import static com.norvatix.fenxiaochi.HomeJobsTest.clickItem;
import static com.norvatix.fenxiaochi.HomeJobsTest.open;
import static com.norvatix.fenxiaochi.HomeJobsTest.pullUp;
import static com.norvatix.fenxiaochi.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The zones' "more" lists, the hot zone, search; paging past the end. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has a server to talk to and AppHost.server.store
        // holds the rows the screens read.
        AppHost.startServer();
    }

    /** With the extras that the home page's zone pictures and icons send (HomeJobsTest checks them). */
    private static Intent zone(Class<?> type, String title, String kind) {
        // The "text" extra is the title each zone screen shows, and "type" picks which goods it
        // lists; the hot zone is given a null kind, which still puts the key in the extras.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("text", title).putExtra("type", kind);
    }

    @Test
    public void dailySpecialsPageUntilTheEnd() {
        // Kind "0" is the daily specials list, whose three goods all fit on the first page.
        MeiRiTeHuiActivity specials = open(MeiRiTeHuiActivity.class, zone(MeiRiTeHuiActivity.class, "每日特惠", "0"));
        assertTrue(texts(specials).containsAll(Arrays.asList("每日特惠", "烟台红富士苹果 5斤", "赣南脐橙 10斤", "蓝牙耳机 Pro")));
        // One pull asks for page two, which comes back empty: the toast appears and the grid keeps
        // its three items.
        pullUp(specials.findViewById(R.id.pull_meiritehui));
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, specials.<GridView>findViewById(R.id.pull_gv_meiri).getCount());
        // Position 2 is the third goods in the grid, which must open the goods page with id "5".
        clickItem(specials, R.id.pull_gv_meiri, 2);
        assertEquals("5", started(specials, ShangPinXiangQingActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void recommendedDiscountAndHotZonesListTheirGoods() {
        // The same activity with kind "2" lists a different set, so the orange missing here shows
        // the kind filters the goods.
        List<String> recommended = texts(open(MeiRiTeHuiActivity.class, zone(MeiRiTeHuiActivity.class, "推荐专区", "2")));
        assertTrue(recommended.containsAll(Arrays.asList("推荐专区", "黄油曲奇饼干 500g", "智能手机 X1 64G", "阿克苏冰糖心苹果 3斤")));
        assertFalse(recommended.contains("赣南脐橙 10斤"));

        YouHuiZhuanQuActivity discount = open(YouHuiZhuanQuActivity.class, zone(YouHuiZhuanQuActivity.class, "优惠专区", "1"));
        assertTrue(texts(discount).containsAll(Arrays.asList("优惠专区", "赣南脐橙 10斤", "黄油曲奇饼干 500g", "蓝牙耳机 Pro")));
        pullUp(discount.findViewById(R.id.pull_youhuizhuanqu));
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());

        // The hot zone shows prices as well as names, and it leaves out goods that are not hot.
        List<String> hot = texts(open(BaoKuanZhuanQuActivity.class, zone(BaoKuanZhuanQuActivity.class, "爆款专区", null)));
        assertTrue(hot.containsAll(Arrays.asList("爆款专区", "烟台红富士苹果 5斤", "智能手机 X1 64G", "￥1299.00")));
        assertFalse(hot.contains("赣南脐橙 10斤"));

        Store db = AppHost.server.store;
        // Eight copies of the first hot goods, each inserted under a new goods_id, give 11 hot
        // rows in all, as the count after paging shows.
        for (int i = 0; i < 8; i++) {
            db.insert("goods", "goods_id", db.where("goods", "is_hot", "1").get(0).deepCopy());
        }
        // A new screen is built here rather than reusing the one above, so its first load already
        // sees the eight added rows.
        ActivityController<BaoKuanZhuanQuActivity> hotZone = Robolectric.buildActivity(BaoKuanZhuanQuActivity.class,
                zone(BaoKuanZhuanQuActivity.class, "爆款专区", null)).setup();
        AppHost.idle();
        GridView grid = hotZone.get().findViewById(R.id.pull_gv_youhui);
        // 11 rows make a first page of 10, and the pull appends the one left over: 10 + 1 = 11.
        pullUp(hotZone.get().findViewById(R.id.pull_youhuizhuanqu));
        assertEquals(11, grid.getCount());
        // back from a goods page, the zone shows its first page again
        hotZone.pause().resume();
        AppHost.idle();
        assertEquals(10, grid.getCount());
    }

    @Test
    public void searchFindsGoodsByTheWordsGiven() {
        // The search screen needs no extras, so it is opened with a null intent.
        SouSuoActivity search = open(SouSuoActivity.class, null);
        EditText words = search.findViewById(R.id.et_sousuo);
        words.setText("苹果");
        // The search icon sends the words in the field; idle() lets the reply fill the list before
        // the texts are read.
        search.findViewById(R.id.iv_sousuo).performClick();
        AppHost.idle();
        List<String> shown = texts(search);
        assertTrue(shown.containsAll(Arrays.asList("烟台红富士苹果 5斤", "阿克苏冰糖心苹果 3斤", "￥25.80")));
        assertFalse(shown.contains("赣南脐橙 10斤"));
        // Both apple goods fit on one page, so paging on from there only gives the toast.
        pullUp(search.findViewById(R.id.ptr_sousuo));
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());

        // Only one goods has both words in its name, and one result shows the words are matched
        // together rather than as alternatives.
        words.setText("冰糖心 苹果");
        search.findViewById(R.id.iv_sousuo).performClick();
        AppHost.idle();
        // dataBeen is the list the activity fills from the search reply.
        assertEquals(1, search.dataBeen.size());
        clickItem(search, R.id.lv_sousuo, 0);
        assertEquals("6", started(search, ShangPinXiangQingActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void anEmptySearchSendsNothingAndOneThatFindsNothingSaysSo() {
        SouSuoActivity search = open(SouSuoActivity.class, null);
        // With the field left empty the click must not send a request, so no toast at all appears.
        search.findViewById(R.id.iv_sousuo).performClick();
        AppHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A word that matches no goods gives the not-found toast and leaves the result list empty.
        search.<EditText>findViewById(R.id.et_sousuo).setText("榴莲");
        search.findViewById(R.id.iv_sousuo).performClick();
        AppHost.idle();
        assertEquals("没有搜索到相关的商品", ShadowToast.getTextOfLatestToast());
        assertTrue(search.dataBeen.isEmpty());
    }
}
