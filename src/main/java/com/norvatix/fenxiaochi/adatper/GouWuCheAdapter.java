/*
 * Supplies tab pages to a ViewPager. The caller builds a fragment list and a title list and passes
 * them through getData, and both fields stay null until that call.
 */
package com.norvatix.fenxiaochi.adatper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 ViewPager 适配器(我的订单、我的团队)
 */
public class GouWuCheAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public GouWuCheAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置页面和标题, 两个列表按下标一一对应
     */
    public void getData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The pager sees zero pages until getData runs. titles must have an entry at every
        // fragment index, because getPageTitle reads titles.get(position) without a check.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
