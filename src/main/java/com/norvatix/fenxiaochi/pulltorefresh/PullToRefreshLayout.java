/*
 * A vertical LinearLayout that adds a tip header above its first inflated child and a footer below
 * it, and turns drags on that child into refresh or load-more requests. Touches pass through
 * onInterceptTouchEvent and onTouchEvent to startPull, which moves state from IDLE to PULL_DOWN or
 * PULL_UP. release then moves it to REFRESHING or LOADING and calls the listener. The state stays
 * there, blocking new pulls, until refreshFinish or loadmoreFinish sets it back to IDLE.
 */
package com.norvatix.fenxiaochi.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多. Wraps one content child (ListView, GridView, ScrollView ...) between a
 * header and a footer. A pull down with the content at its top (or up with it at its bottom) past
 * the threshold calls the listener once; the header / footer stays until refreshFinish /
 * loadmoreFinish is called.
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * Values taken by refreshFinish and loadmoreFinish; anything other than SUCCEED is treated as
     * a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private static final long HIDE_DELAY = 1000;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnPullListener listener;
    private TextView headerView;
    private TextView footerView;
    private View contentView;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private int state = IDLE;
    private float downY;
    /**
     * The platform touch slop in pixels; a move must exceed it before a pull starts, so taps and
     * small jitters stay with the content.
     */
    private final int touchSlop;
    /**
     * 60 dp in pixels; on release, the total drag must exceed it to trigger, for example 180 px at
     * density 3.
     */
    private final int threshold;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = dp(60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as content, and it is read before the header is added at
        // index 0.
        contentView = getChildAt(0);
        if (contentView != null) {
            // 内容占满头部和底部之间的空间
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            contentView.setLayoutParams(lp);
        }
        headerView = createTipView("下拉刷新");
        footerView = createTipView("上拉加载更多");
        addView(headerView, 0);
        addView(footerView);
    }

    private TextView createTipView(String text) {
        TextView tip = new TextView(getContext());
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setTextColor(Color.GRAY);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        tip.setVisibility(GONE);
        return tip;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 60 dp at density 2.75 gives 165 + 0.5, which
        // truncates to 165.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once startPull enters a pull state, returning true takes the gesture from the
                // content, so later moves arrive in onTouchEvent.
                return startPull(ev.getY() - downY);
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true for DOWN keeps this view receiving the rest of the gesture when
                // no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                release(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is released with zero distance, so a pull in progress goes
                // back to IDLE without triggering.
                release(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // 内容到顶时下拉、到底时上拉，才开始拖动
    private boolean startPull(float dy) {
        if (state == IDLE && contentView != null) {
            // A false canScrollVertically(-1) means the content is at its top, and dy is positive
            // for a downward drag; for example, 30 px with a slop of 24 starts PULL_DOWN.
            if (pullDownEnable && dy > touchSlop && !contentView.canScrollVertically(-1)) {
                state = PULL_DOWN;
                showTip(headerView, "下拉刷新");
            } else if (pullUpEnable && dy < -touchSlop && !contentView.canScrollVertically(1)) {
                state = PULL_UP;
                showTip(footerView, "上拉加载更多");
            }
        }
        // Also true when already pulling, so the intercept keeps the gesture; in REFRESHING and
        // LOADING it returns false and the content scrolls.
        return state == PULL_DOWN || state == PULL_UP;
    }

    private void release(float dy) {
        if (state == PULL_DOWN) {
            // Distance is measured from the ACTION_DOWN point, not from where the pull started.
            // For example, with a threshold of 165, a 200 px drag refreshes, while 100 px only
            // hides the header.
            if (dy > threshold) {
                state = REFRESHING;
                showTip(headerView, "正在刷新...");
                if (listener != null) {
                    listener.onRefresh(this);
                } else {
                    // Without a listener the refresh finishes at once, so the state cannot stay in
                    // REFRESHING.
                    refreshFinish(SUCCEED);
                }
            } else {
                state = IDLE;
                headerView.setVisibility(GONE);
            }
        } else if (state == PULL_UP) {
            if (-dy > threshold) {
                state = LOADING;
                showTip(footerView, "正在加载...");
                if (listener != null) {
                    listener.onLoadMore(this);
                } else {
                    loadmoreFinish(SUCCEED);
                }
            } else {
                state = IDLE;
                footerView.setVisibility(GONE);
            }
        }
    }

    private void showTip(TextView tip, String text) {
        tip.setText(text);
        tip.setVisibility(VISIBLE);
    }

    /**
     * @param refreshResult SUCCEED 隐藏头部; FAIL 提示刷新失败后隐藏
     */
    public void refreshFinish(int refreshResult) {
        finish(headerView, refreshResult == SUCCEED ? null : "刷新失败");
    }

    /**
     * @param loadResult SUCCEED 隐藏底部; FAIL 提示没有更多数据后隐藏
     */
    public void loadmoreFinish(int loadResult) {
        finish(footerView, loadResult == SUCCEED ? null : "没有更多数据了");
    }

    private void finish(final TextView tip, String message) {
        // Reset first, so a new pull is possible even while the failure tip is still shown.
        state = IDLE;
        if (tip == null) {
            return;
        }
        if (message == null) {
            tip.setVisibility(GONE);
            return;
        }
        showTip(tip, message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when a new pull is in progress at the end of the delay, so the delayed
                // hide leaves that pull's tip alone.
                if (state == IDLE) {
                    tip.setVisibility(GONE);
                }
            }
        }, HIDE_DELAY);
    }
}
