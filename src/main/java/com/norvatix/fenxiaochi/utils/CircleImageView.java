/*
 * Draws an ImageView's normal content clipped to a circle. onSizeChanged rebuilds the circular
 * path whenever the view is resized, and onDraw wraps the inherited drawing in that clip. Layout
 * calls onSizeChanged before the first draw, so the path is always ready when onDraw uses it.
 */
package com.norvatix.fenxiaochi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: draws its drawable clipped to the largest circle inside the padding.
 */
public class CircleImageView extends ImageView {

    /**
     * One path is reused for the clip circle; it is reset and refilled on every resize instead of
     * being allocated on each draw.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        // Example: a 100x80 view with 10 px padding on every side has 80x60 content, centre (50,
        // 40) and radius 30, so the circle touches the top and bottom padding edges.
        clipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from reaching whatever the canvas draws
        // after this view.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
