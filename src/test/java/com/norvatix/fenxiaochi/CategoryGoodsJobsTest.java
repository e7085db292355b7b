/*
 * Exercises the category tab, a category's goods list and the goods detail page under Robolectric
 * against the server that AppHost starts. It checks the screens, the toasts and the rows the app
 * writes into AppHost.server.store. Tests open screens from captured intents, idle after each tap
 * so answers land, and drive the spec dialog through choose, click and dialogTexts, which always
 * act on the latest dialog. Several tests hold the store's monitor while leaving a screen, so its
 * answers arrive only after it is destroyed and must change nothing. Signing in is left to each
 * test; setUp only resets the server and the preferences.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.GengDuoActivity;
import com.norvatix.fenxiaochi.activity.JinRuDianPuActivity;
import com.norvatix.fenxiaochi.activity.OrderActivity;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.norvatix.fenxiaochi.AppHost.choose;
import static com.norvatix.fenxiaochi.AppHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab, the goods of a category, and the goods detail page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGoodsJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        SpUtils.getInstance().clear();
    }

    @Test
    public void categoryTabLeadsToTheGoodsOfACategory() {
        // the app left before the category tab's answers are in
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle();
        // While the store is held, the category answers cannot come, so the screen is destroyed
        // with them still pending. Idling afterwards delivers them to a destroyed screen, and the
        // test must go on unharmed.
        synchronized (AppHost.server.store) {
            left.get().findViewById(R.id.rb_fenlei).performClick();
            AppHost.idle();
            left.pause().stop().destroy();
        }
        AppHost.idle();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        main.findViewById(R.id.rb_fenlei).performClick();
        AppHost.idle();
        List<String> shown = AppHost.texts(main.findViewById(R.id.lv_allfenlei));
        // The list shows the top categories and their sub-types, and the iv_fenleia picture has
        // received a drawable.
        assertTrue(shown.containsAll(List.of("食品生鲜", "水果", "零食", "数码家电")));
        assertNotNull(((ImageView) main.findViewById(R.id.iv_fenleia)).getDrawable());

        ExpandableListView types = main.findViewById(R.id.lv_allfenlei);
        // Item 1 at position 1 opens a second-level type whose third-level items fill lv_sanji;
        // the first of these carries id 111 to the goods list.
        types.performItemClick(types.getChildAt(1), 1, 0);
        AppHost.idle();
        ViewGroup sanji = main.findViewById(R.id.lv_sanji);
        assertTrue(AppHost.texts(sanji).containsAll(List.of("苹果", "橙子")));
        sanji.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("111", next.getStringExtra("id"));

        Activity more = Robolectric.buildActivity(GengDuoActivity.class, next).setup().get();
        AppHost.idle();
        shown = AppHost.texts(more.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("苹果", "橙子", "烟台红富士苹果 5斤", "阿克苏冰糖心苹果 3斤", "￥29.90")));
        AbsListView grid = more.findViewById(R.id.gv_gengduo);
        // Grid position 1 must open goods 6.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("6", shadowOf(more).getNextStartedActivity().getStringExtra("goods_id"));
    }

    @Test
    public void detailShowsTheGoodsSpecReviewsAndRecommended() {
        ActivityController<ShangPinXiangQingActivity> page = Robolectric.buildActivity(ShangPinXiangQingActivity.class,
                new Intent().putExtra("goods_id", "1")).setup();
        AppHost.idle();
        Activity detail = page.get();
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        // Goods 1's own fields appear alongside the names of other goods that the page recommends.
        assertTrue(shown.containsAll(List.of("烟台红富士苹果 5斤", "29.90", "39.90", "320", "不包邮", "评价(2)条",
                "黄油曲奇饼干 500g", "智能手机 X1 64G")));

        // The spec and review tabs swap what fl_shangpin shows.
        detail.findViewById(R.id.tv_shangpinguige).performClick();
        AppHost.idle();
        assertTrue(AppHost.texts(detail.findViewById(R.id.fl_shangpin)).containsAll(List.of("产地", "山东烟台")));
        detail.findViewById(R.id.tv_pingjia).performClick();
        AppHost.idle();
        assertTrue(AppHost.texts(detail.findViewById(R.id.fl_shangpin)).containsAll(List.of("小红", "苹果很甜，个头也大")));
        JsonObject review = new JsonObject();
        review.addProperty("goods_id", "1");
        review.addProperty("review_content", "第二箱也很新鲜");
        // A review added straight to the store appears after pause and resume reload the page,
        // raising the count from 2 to 3.
        AppHost.server.store.insert("reviews", "review_id", review);
        page.pause().resume();
        AppHost.idle();
        detail.findViewById(R.id.tv_pingjia).performClick();
        AppHost.idle();
        shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("第二箱也很新鲜", "评价(3)条")));

        // The store button passes sid 1, and the more-goods button passes category 111.
        detail.findViewById(R.id.btn_jinrudianpu).performClick();
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(JinRuDianPuActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("sid"));
        detail.findViewById(R.id.tv_gengduoshop).performClick();
        assertEquals("111", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        // Online consulting opens a dialog that shows the store's contact details.
        detail.findViewById(R.id.tv_zaixianzixun).performClick();
        AppHost.idle();
        assertTrue(dialogTexts().containsAll(List.of("xianguo_kefu", "020-88880001")));

        // the pictures stop turning once the page is left, also when the goods info comes after that
        ViewPager pictures = detail.findViewById(R.id.vp_home_banner);
        // Records the pager position before leaving. A second page is then built and left while
        // the store is held, so its goods info arrives after it is destroyed.
        int at = pictures.getCurrentItem();
        detail.findViewById(R.id.iv_xiangqing_back).performClick();
        page.pause().stop().destroy();
        synchronized (AppHost.server.store) {
            page = Robolectric.buildActivity(ShangPinXiangQingActivity.class, new Intent().putExtra("goods_id", "1")).setup();
            page.get().findViewById(R.id.iv_xiangqing_back).performClick();
            page.pause().stop().destroy();
        }
        AppHost.idle();
        // Seven seconds of main-looper time run any delayed work that is still posted; neither
        // pager may move.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(at, pictures.getCurrentItem());
        assertEquals(0, ((ViewPager) page.get().findViewById(R.id.vp_home_banner)).getCurrentItem());
    }

    @Test
    public void specAndCountReachTheCartAndTheOrder() {
        signIn("1");
        Activity detail = openDetail("1");
        detail.findViewById(R.id.btn_jiarugouwuche).performClick();
        // First value of attribute 0 and second value of attribute 1 give 70-75mm 礼盒装, priced
        // 35.90 with 20 in stock.
        choose(0, 0);
        choose(1, 1);
        assertTrue(dialogTexts().contains("￥35.90    (库存20)"));
        // Plus makes 2 before confirming.
        click(R.id.popu_jia);
        click(R.id.popu_sure);
        AppHost.idle();
        assertEquals("成功添加进购物车", ShadowToast.getTextOfLatestToast());
        // 同一商品同一规格再加一次：只加数量
        detail.findViewById(R.id.btn_jiarugouwuche).performClick();
        choose(0, 0);
        choose(1, 1);
        click(R.id.popu_sure);
        AppHost.idle();
        // Adding the same spec once more, with the count at 1, merges into the existing line: 2 +
        // 1 = 3, still in a single row.
        List<JsonObject> cart = AppHost.server.store.where("carts", "uid", "1");
        assertEquals(1, cart.size());
        assertEquals("70-75mm 礼盒装", cart.get(0).get("spec_name").getAsString());
        assertEquals("3", cart.get(0).get("number").getAsString());

        detail.findViewById(R.id.btn_lijiagoumai).performClick();
        // Second value of attribute 0 and first value of attribute 1 give the id string 2_3_ and
        // 80-85mm 普通装. Plus makes 2, so the order shows 2 × 29.90 = 59.80.
        choose(0, 1);
        choose(1, 0);
        click(R.id.popu_jia);
        click(R.id.popu_sure);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals("2_3_", order.getStringExtra("shuxingid"));
        Activity confirm = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
        AppHost.idle();
        List<String> shown = AppHost.texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("80-85mm  普通装", "2", "共2件商品￥59.80元")));

        // goods without pictures: the detail, the spec dialog and the order page still open
        AppHost.server.store.find("goods", "goods_id", "1").add("path", new JsonArray());
        // With the empty path array, one piece of the first spec still reaches the order page at
        // 29.90.
        detail = openDetail("1");
        detail.findViewById(R.id.btn_lijiagoumai).performClick();
        choose(0, 0);
        choose(1, 0);
        click(R.id.popu_sure);
        confirm = Robolectric.buildActivity(OrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        AppHost.idle();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("共1件商品￥29.90元"));
    }

    @Test
    public void cartRefusesNoSpecAndACountAboveStock() {
        signIn("1");
        Activity detail = openDetail("4");
        detail.findViewById(R.id.btn_jiarugouwuche).performClick();
        // With only attribute 0 chosen, confirming is refused until the second attribute is picked
        // too.
        choose(0, 0);
        click(R.id.popu_sure);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        choose(1, 1);
        // Goods 4 in the second value of attribute 1 costs 1599.00 with 3 in stock.
        assertTrue(dialogTexts().contains("￥1599.00    (库存3)"));
        // Three plus taps from 1 make 4, one over the stock of 3, so confirming is refused and no
        // cart row is written.
        for (int i = 0; i < 3; i++) {
            click(R.id.popu_jia);
        }
        click(R.id.popu_sure);
        AppHost.idle();
        assertEquals("商品数量不能大于库存!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server.store.where("carts", null, null).isEmpty());
        // buying now cannot go beyond the stock either
        detail.findViewById(R.id.btn_lijiagoumai).performClick();
        choose(0, 0);
        choose(1, 1);
        for (int i = 0; i < 3; i++) {
            click(R.id.popu_jia);
        }
        click(R.id.popu_sure);
        assertEquals("商品数量不能大于库存!", ShadowToast.getTextOfLatestToast());
        // The refused buy now starts no order page.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aStoreCouponIsTakenOnce() {
        signIn("1");
        Activity detail = openDetail("1");
        detail.findViewById(R.id.btn_huoquyouhuiquan).performClick();
        AppHost.idle();
        // The coupon dialog lists store 1's two offers: 5 off from 50 and 15 off from 100.
        assertTrue(dialogTexts().containsAll(List.of("满50减5   有效期30天", "满100减15   有效期30天")));
        AbsListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_youhuiquan);
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals("领取优惠券成功!", ShadowToast.getTextOfLatestToast());
        // Taking the same coupon again is refused, leaving one user_coupons row at state 1.
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals("您已领取过该优惠券!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> mine = AppHost.server.store.where("user_coupons", "uid", "1");
        assertEquals(1, mine.size());
        assertEquals("1", mine.get(0).get("state").getAsString());
    }

    @Test
    public void goodsWithoutAttributesGoStraightToTheCartAndTheOrder() {
        signIn("1");
        Activity detail = openDetail("2");
        // Goods 2 has no attributes, so the cart button adds one piece without a dialog, and buy
        // now starts the order page with goods_id 2 alone.
        detail.findViewById(R.id.btn_jiarugouwuche).performClick();
        AppHost.idle();
        assertEquals("成功添加进购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("1", AppHost.server.store.find("carts", "goods_id", "2").get("number").getAsString());
        detail.findViewById(R.id.btn_lijiagoumai).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("goods_id"));

        // while the goods info cannot be had (taken off the shelf), the buttons do nothing
        Activity gone = openDetail("99");
        for (int id : new int[] {R.id.btn_jinrudianpu, R.id.btn_huoquyouhuiquan, R.id.tv_zaixianzixun,
                R.id.btn_jiarugouwuche, R.id.btn_lijiagoumai}) {
            gone.findViewById(id).performClick();
        }
        // Idling once after all the taps lets any answer they asked for arrive before the checks.
        AppHost.idle();
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertTrue(AppHost.server.store.where("carts", "goods_id", "99").isEmpty());
    }

    @Test
    public void collectingNeedsSigningInAndCountsOnce() {
        Activity detail = openDetail("2");
        // While signed out, collecting only toasts and writes nothing.
        detail.findViewById(R.id.rb_shoucang).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server.store.where("collects", null, null).isEmpty());
        signIn("1");
        detail.findViewById(R.id.rb_shoucang).performClick();
        AppHost.idle();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        // A second collect after signing in is refused, so goods 2 keeps a single collects row.
        detail.findViewById(R.id.rb_shoucang).performClick();
        AppHost.idle();
        assertEquals("您已收藏过该商品", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.server.store.where("collects", "goods_id", "2").size());
    }

    private static Activity openDetail(String goodsId) {
        // Builds the detail of the goods with that id and idles so that its info is shown.
        Intent intent = new Intent().putExtra("goods_id", goodsId);
        Activity detail = Robolectric.buildActivity(ShangPinXiangQingActivity.class, intent).setup().get();
        AppHost.idle();
        return detail;
    }

    private static List<String> dialogTexts() {
        // Texts of whichever dialog showed last, so call it only after the dialog in question has
        // opened.
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void click(int id) {
        // Taps a view of the latest dialog, such as the count's plus (popu_jia) or the confirm
        // button (popu_sure).
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
