/*
 * Shows coupons in three swipeable tabs, each a fragment, and titles the TabLayout from a parallel
 * list of strings. initView builds both lists, hands them to a FragmentPagerAdapter and links the
 * tabs to the pager. The back icon closes the activity.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.fragment.youhuijuanfragment.WeiShiYongFragment;
import com.norvatix.fenxiaochi.fragment.youhuijuanfragment.YiGuoQiFragment;
import com.norvatix.fenxiaochi.fragment.youhuijuanfragment.YiShiYongFragment;

import java.util.ArrayList;
import java.util.List;

public class YouHuiJuanActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_youhuijuan;
    private ViewPager vp_youhuijuan;
    private List<Fragment> fragments;
    /**
     * Tab titles, matched to fragments by index, so both lists must keep the same order and size.
     */
    private List<String> list;
    MyAdapter adapter;
    private ImageView iv_youhuijuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_juan);
        initView();
    }

    void initView() {
        tab_youhuijuan = (TabLayout) findViewById(R.id.tab_youhuijuan);
        vp_youhuijuan = (ViewPager) findViewById(R.id.vp_youhuijuan);
        iv_youhuijuan = (ImageView) findViewById(R.id.iv_youhuijuan_back);
        iv_youhuijuan.setOnClickListener(this);
        // The lists are built only when null, so calling initView again keeps the existing
        // fragment instances.
        if (list == null) {
            list = new ArrayList<>();
            list.add("未使用");
            list.add("已使用");
            list.add("已过期");
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new WeiShiYongFragment());
            fragments.add(new YiShiYongFragment());
            fragments.add(new YiGuoQiFragment());
        }
        adapter = new MyAdapter(getSupportFragmentManager());
        vp_youhuijuan.setAdapter(adapter);
        // Fill gravity makes the three tabs share the full width.
        tab_youhuijuan.setTabGravity(TabLayout.GRAVITY_FILL);
        // Takes the tab count and labels from the adapter's getCount and getPageTitle, so the
        // adapter must be set first.
        tab_youhuijuan.setupWithViewPager(vp_youhuijuan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_youhuijuan_back:
                finish();
                break;
        }
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating a new one; the pager calls this
            // only when no fragment exists yet for the position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports no pages while fragments is still null.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the title by the same index used in getItem.
            return list.get(position);
        }
    }
}
