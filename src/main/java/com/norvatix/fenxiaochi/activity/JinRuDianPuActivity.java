/*
 * Shows one shop's goods on three swipeable pages with tabs, and every page gets the shop id from
 * the launching intent. onCreate reads the "sid" extra before initView, because initView hands
 * that value to each page fragment. initView then fills the title list and the fragment list in
 * the same order, and the inner adapter reads both lists by position, so tab 0 "最新" shows the
 * first fragment, and so on. The back arrow only finishes the activity.
 */
package com.norvatix.fenxiaochi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.fragment.JiaGeFragment;
import com.norvatix.fenxiaochi.fragment.XiaoLiangFragment;
import com.norvatix.fenxiaochi.fragment.ZuiXinFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入店铺：店铺商品按最新 / 销量 / 价格分页显示
 */
public class JinRuDianPuActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_jinrudianpu;
    private ViewPager vp_jinrudianpu;
    private ImageView iv_jinrudianpu_back;
    private List<Fragment> fragments;
    private List<String> list;
    /**
     * Taken from the "sid" extra. It is null when the launching intent has none, and it is passed
     * as is to all three fragments.
     */
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jin_ru_dian_pu);
        sid = getIntent().getStringExtra("sid");
        initView();
    }

    void initView() {
        tab_jinrudianpu = (TabLayout) findViewById(R.id.tab_jinrudianpu);
        vp_jinrudianpu = (ViewPager) findViewById(R.id.vp_jinrudianpu);
        iv_jinrudianpu_back = (ImageView) findViewById(R.id.iv_jinrudianpu_back);
        iv_jinrudianpu_back.setOnClickListener(this);
        list = new ArrayList<>();
        list.add("最新");
        list.add("销量");
        list.add("价格");
        // 店铺id要在碎片创建视图之前设置
        ZuiXinFragment zuiXinFragment = new ZuiXinFragment();
        zuiXinFragment.setSid(sid);
        XiaoLiangFragment xiaoLiangFragment = new XiaoLiangFragment();
        xiaoLiangFragment.setSid(sid);
        JiaGeFragment jiaGeFragment = new JiaGeFragment();
        jiaGeFragment.setSid(sid);
        fragments = new ArrayList<>();
        fragments.add(zuiXinFragment);
        fragments.add(xiaoLiangFragment);
        fragments.add(jiaGeFragment);
        // 三页都保留，碎片的视图不会被销毁重建
        vp_jinrudianpu.setOffscreenPageLimit(fragments.size() - 1);
        vp_jinrudianpu.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tab_jinrudianpu.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tab labels are taken from MyAdapter.getPageTitle, that is, from list at the same
        // position as the page.
        tab_jinrudianpu.setupWithViewPager(vp_jinrudianpu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jinrudianpu_back:
                finish();
                break;
        }
    }

    /**
     * Serves the activity's fragments and list by index. getCount uses only fragments.size() and
     * getPageTitle indexes list with the same position, so both lists must keep the same length
     * and order.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }
    }
}
