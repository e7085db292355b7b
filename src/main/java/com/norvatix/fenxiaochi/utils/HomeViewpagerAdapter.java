/*
 * Feeds a ViewPager a fixed list of ImageViews as an endless carousel. setList swaps in the list
 * and tells the pager, and getCount reports an almost endless page count. instantiateItem maps
 * each page back to an image by modulo, reusing the same ImageView objects on every lap.
 */
package com.norvatix.fenxiaochi.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播的图片ViewPager适配器: page n shows image n % size. The list needs at least 4 images so
 * that the same ImageView is never on two live pages at once.
 */
public class HomeViewpagerAdapter extends PagerAdapter {

    private List<ImageView> list = new ArrayList<>();

    public void setList(List<ImageView> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports no pages, so instantiateItem is never asked to divide by a size of
        // zero.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 4 images, page 1000001 shows image 1000001 % 4 = 1.
        ImageView imageView = list.get(position % list.size());
        // A view still attached for another page must be detached first, because addView refuses a
        // child that already has a parent.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
