/*
 * Stand-in for the MarqueeView library (not served by any registry): a small working view. It shows
 * the texts given to startWithList one line at a time and moves to the next every few seconds
 * while attached.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    /**
     * XML attributes go to ViewFlipper but are not read here. The interval, text size, colour and
     * fade animations are fixed, unlike the library, which takes them from its own attributes.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    }

    /**
     * Shows these lines in order, cycling while there is more than one.
     */
    public void startWithList(List<String> notices) {
        stopCycle();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (String notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setText(notice);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.DKGRAY);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startCycle();
    }

    private void startCycle() {
        stopCycle();
        if (getChildCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(nextTask, INTERVAL);
        }
    }

    private void stopCycle() {
        handler.removeCallbacks(nextTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycle();
        super.onDetachedFromWindow();
    }
}
