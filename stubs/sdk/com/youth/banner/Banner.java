/*
 * Stand-in for the Banner view library (not served by any registry): a small working view. It shows
 * the pictures given to setImages one at a time (each loaded with Glide), moves to the next one
 * every few seconds while attached, and reports a click on a picture by its 1-based position.
 * Banner style and indicator gravity are kept but draw nothing.
 */
package com.youth.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 3000;

    private final List<ImageView> imageViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private int bannerStyle;
    private int indicatorGravity;
    private OnBannerClickListener listener;

    /**
     * Pictures change only on this timer. A swipe does nothing here, unlike the library's Banner,
     * which pages through a ViewPager.
     */
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % imageViews.size());
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the pictures: each item is a URL or a file path.
     */
    public void setImages(List<?> images) {
        stopCycle();
        removeAllViews();
        imageViews.clear();
        current = 0;
        Context context = getContext();
        if (images == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            final int position = i + 1;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setVisibility(i == 0 ? VISIBLE : GONE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            Glide.with(context).load(String.valueOf(images.get(i))).into(imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
        }
        startCycle();
    }

    private void show(int index) {
        imageViews.get(current).setVisibility(GONE);
        imageViews.get(index).setVisibility(VISIBLE);
        current = index;
    }

    private void startCycle() {
        stopCycle();
        if (imageViews.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(nextTask, DELAY_TIME);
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
