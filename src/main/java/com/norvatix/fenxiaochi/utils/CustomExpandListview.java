/*
 * Measures an ExpandableListView tall enough for every expanded row. An enclosing scroll view then
 * scrolls the whole list, and the list never scrolls inside itself.
 */
package com.norvatix.fenxiaochi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部行的ExpandableListView, 放在ScrollView里使用
 */
public class CustomExpandListview extends ExpandableListView {

    public CustomExpandListview(Context context) {
        super(context);
    }

    public CustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the list take its full content height. Shifting right by
        // 2 keeps the size within the 30 bits a MeasureSpec gives it, because the top two bits
        // hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
