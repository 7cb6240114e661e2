/*
 * Clips the image to a rounded rectangle covering the whole view. The radius is fixed in pixels at
 * construction from a dp value that subclasses can override, and the path is rebuilt on each size
 * change.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按同一半径裁剪
 */
public class RoundedImageView extends ImageView {

    private final Path mClipPath = new Path();
    /**
     * In pixels and set once; a different getCornerRadiusDp result later has no effect on an
     * existing view.
     */
    private float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, so an override must return a constant and not depend on
        // subclass fields, which are not yet initialised.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getCornerRadiusDp(),
                getResources().getDisplayMetrics());
    }

    /**
     * 圆角半径（dp）
     */
    protected float getCornerRadiusDp() {
        // For example, 6 dp at density 3 gives 18 px.
        return 6;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The same radius on both axes gives circular corners.
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip confined to this view's image drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
