/*
 * Keeps a back-to-top view in step with the scroll position. setScrollListener attaches the view
 * and its click handler, and every scroll change re-checks its visibility. Until setScrollListener
 * is called, scrolling leaves everything alone.
 */
package com.norvatix.fenxiaochi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with a "回到顶部" button: the button shows once the page is scrolled down by more than
 * one screen, and a click on it scrolls back to the top.
 */
public class MyScrollviews extends ScrollView {

    private View toTopView;

    public MyScrollviews(Context context) {
        super(context);
    }

    public MyScrollviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollviews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(View toTopView) {
        this.toTopView = toTopView;
        toTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top without animation, and the onScrollChanged this triggers hides
                // the button again.
                scrollTo(0, 0);
            }
        });
        // Sets the right visibility at once, without waiting for the next scroll.
        updateToTopView(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateToTopView(t);
    }

    private void updateToTopView(int scrollY) {
        if (toTopView != null) {
            // Example: a view 1000 px tall shows the button from scrollY 1001 onward. A height of
            // 0, before layout, always keeps it hidden.
            toTopView.setVisibility(scrollY > getHeight() && getHeight() > 0 ? VISIBLE : GONE);
        }
    }
}
