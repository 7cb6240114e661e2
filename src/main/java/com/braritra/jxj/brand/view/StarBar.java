/*
 * Custom view that draws a row of five-pointed stars from one shared Path and fills them left to
 * right up to starMark. Measuring sizes the view to the stars plus gaps and padding. Drawing clips
 * each star to its filled width, so a fractional mark shows as a partial star. Touch is handled
 * only while a listener is set, and it turns the touch x position into a whole-star mark.
 */
package com.braritra.jxj.brand.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braritra.jxj.R;

/**
 * 星级评分条。setStarMark 显示分数（可为小数，按比例填充）；设置了 OnStarChangeListener 后可点击/滑动打分
 * （整星，1 到 starCount），打分结果回调给监听器。布局属性：starCount（默认 5）、starSize（默认 15dp）、
 * starDistance（星间距，默认 5dp）
 */
public class StarBar extends View {

    private int starCount;
    private int starSize;
    private int starDistance;
    private float starMark = 0.0f;
    private OnStarChangeListener onStarChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        starCount = a.getInt(R.styleable.StarBar_starCount, 5);
        starSize = a.getDimensionPixelSize(R.styleable.StarBar_starSize, (int) (15 * density + 0.5f));
        starDistance = a.getDimensionPixelSize(R.styleable.StarBar_starDistance, (int) (5 * density + 0.5f));
        a.recycle();
        buildStarPath();
    }

    /**
     * 一颗五角星（外接圆直径 starSize）
     */
    private void buildStarPath() {
        float r = starSize / 2f;
        float inner = r * 0.382f;
        starPath.reset();
        // Ten vertices at 36 degree steps start straight up at -90 degrees and alternate outer and
        // inner radius; offsetting by r puts the star inside a starSize square at the origin.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    public void setStarMark(float mark) {
        // Clamped to 0 through starCount, e.g. 7 on a five-star bar shows 5 and -1 shows 0.
        starMark = Math.max(0, Math.min(mark, starCount));
        invalidate();
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width, e.g. 5 stars of 30px with 10px gaps gives 5*30 + 4*10 = 190px plus
        // horizontal padding; resolveSize lets an exact or smaller parent size win.
        int width = getPaddingLeft() + getPaddingRight() + starSize * starCount + starDistance * (starCount - 1);
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int fillColor = getResources().getColor(R.color.widget_star_fill);
        int emptyColor = getResources().getColor(R.color.widget_star_empty);
        for (int i = 0; i < starCount; i++) {
            // Restoring undoes both the translate and the clip, so each star starts from a clean
            // canvas.
            int save = canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + starDistance), getPaddingTop());
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // Fraction of this star to fill: starMark 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // and 0 for star 4; the clip cuts by width, so 0.5 fills the left half.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(fillColor);
                canvas.drawPath(starPath, paint);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStarChangeListener == null) {
            // With no listener the bar is display-only and touches get default View handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star owns a slot of starSize plus starDistance: with 30px stars and 10px
                // gaps, x=45 gives ceil(1.125)=2, and a touch in the first gap at x=35 still gives
                // 1. The clamp maps the left edge to 1 and anything past the end to starCount.
                int mark = (int) Math.ceil(x / (starSize + starDistance));
                mark = Math.max(1, Math.min(mark, starCount));
                // 分数变化时回调；抬手时总回调一次，使点中当前分数也会被记下
                if (mark != starMark || event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setStarMark(mark);
                    onStarChangeListener.onStarChange(mark);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so a horizontal drag
                    // keeps changing the mark.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Consuming every event, DOWN included, is what lets the view receive the MOVE and
                // UP events that follow.
                return true;
            default:
                return true;
        }
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
