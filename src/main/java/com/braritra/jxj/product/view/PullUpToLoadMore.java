/*
 * Two-page vertical container. Its children are stacked, each measured to this view's height, and
 * the container itself scrolls by whole page heights. onInterceptTouchEvent takes a drag only at
 * page edges, onTouchEvent drags the container, and on release the page is chosen and a Scroller
 * animates to it through computeScroll. currPage is shared by layout, touch handling and
 * scrollToTop, and it sets the resting scroll offset.
 */
package com.braritra.jxj.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 商品详情的上下两页容器（上拉查看图文详情）：两个子 View 各占满一屏，上下排列。
 * 第一页滚到底后继续上拉切到第二页；第二页的列表在顶部（PublicStaticClass.IsTop）时下拉回到第一页
 */
public class PullUpToLoadMore extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * 0 for the first child and 1 for the second; the resting scrollY is currPage times the
     * height.
     */
    private int currPage = 0;
    private float downY;
    private float lastY;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Ten times the system minimum, so only a firm flick changes the page without a long drag.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 10;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets exactly this view's height, so one child fills one page.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        // Re-applies the page offset after layout, so a relayout or size change keeps the current
        // page in view.
        scrollTo(0, currPage * getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // If a page animation is still running, take the gesture so onTouchEvent can stop
                // it.
                return !scroller.isFinished();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // On the first page, take an upward drag past the slop only when the first child
                // cannot scroll any further down.
                if (currPage == 0 && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                    lastY = ev.getY();
                    return true;
                }
                // On the second page, take a downward drag only while the static flag
                // PublicStaticClass.IsTop is set.
                if (currPage == 1 && dy > touchSlop && PublicStaticClass.IsTop) {
                    // lastY is reset here so the container starts moving from this point instead
                    // of jumping by the slop distance.
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = (int) (getScrollY() + lastY - ev.getY());
                // Finger movement scrolls the container directly, clamped between the first page
                // (0) and the second page (one height).
                scrollTo(0, Math.max(0, Math.min(target, getHeight())));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                // The tracker is recycled after each gesture and obtained again on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                int offset = getScrollY() - currPage * getHeight();
                // Switches page when dragged more than a fifth of the height or flung fast enough;
                // a negative velocity means the finger moved up. With a height of 1000, an offset
                // of 250 on page 0 passes 200 and goes to page 1, while 150 with a slow release
                // snaps back.
                if (currPage == 0 && (offset > getHeight() / 5 || velocityY < -minFlingVelocity)) {
                    currPage = 1;
                } else if (currPage == 1 && (offset < -getHeight() / 5 || velocityY > minFlingVelocity)) {
                    currPage = 0;
                }
                smoothScrollToPage();
                return true;
            default:
                return true;
        }
    }

    /**
     * 回到第一页顶部
     */
    public void scrollToTop() {
        // Also resets the first child's own scroll so it shows its top.
        getChildAt(0).scrollTo(0, 0);
        currPage = 0;
        smoothScrollToPage();
    }

    private void smoothScrollToPage() {
        int dy = currPage * getHeight() - getScrollY();
        // The duration is the distance in ms, capped at 500, so a 120px settle takes 120ms.
        scroller.startScroll(0, getScrollY(), 0, dy, Math.min(Math.abs(dy), 500));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps requesting frames until the Scroller reports it has finished.
            postInvalidate();
        }
    }
}
