/*
 * Scroll container for a page made of a header, a bar and a content container, which decides
 * whether a vertical drag scrolls this page or goes to inner views. Once the header has children
 * and height, layout finds the bar and container by id. On the first such pass it sizes the
 * container so that bar and container together fill the visible height. Touch interception tracks
 * the active pointer from ACTION_DOWN. On a move it leaves upward drags to children at the bottom,
 * takes drags past the slop while it can still scroll down, and otherwise leaves drags to
 * refreshView when that view can scroll up. setIntercept(true) turns interception off entirely.
 */
package com.braritra.jxj.brand.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.braritra.jxj.R;
import com.braritra.jxj.utils.DensityUtils;

public class HeaderScrollView extends ScrollView {
    static final String TAG = "ScrollView";

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looked up again on every layout pass, so a header added later is still picked up.
     */
    private ViewGroup layHeader;

    /**
     * Stays null until the first layout with a ready header, so it also marks whether the
     * container has been sized yet.
     */
    private ViewGroup layBar;
    private ViewGroup rvContainer;

    /**
     * When set and able to scroll up, drags that were not already taken stay with the children.
     * When null, that check is skipped.
     */
    private View refreshView;

    //禁止childView控制父view的HeaderScrollView获取焦点
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    public void setRefreshView(View refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layHeader = (ViewGroup) findViewById(R.id.layHeader);
        if (layHeader != null && layHeader.getChildCount() != 0 && layHeader.getHeight() != 0) {
            if (layBar == null) {
                layBar = (ViewGroup) findViewById(R.id.layBar);
                rvContainer = (ViewGroup) findViewById(R.id.rv_container);
                // Example: a 1200px view with a 120px bar, where 6dp comes to 18px, gives a 1062px
                // container. The size is not recomputed on later layouts.
                rvContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() - layBar.getHeight() - DensityUtils.dp2px(getContext(), 6f)));
            }
            // Until the first layout with a ready header, mTouchSlop stays 0, so any movement
            // counts as past the slop.
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    private static final int INVALID_POINTER = -1;
    private int mActivePointerId = INVALID_POINTER;
    private float mInitialMotionY;
    private int mTouchSlop;
    /**
     * True means never intercept; BrandShopGroupPopupWindow.dismiss sets it back to false through
     * its host.
     */
    private boolean isIntercept;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. downY is compared with raw move positions
     * for the slop test.
     */
    private int downX, downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        final int action = MotionEventCompat.getActionMasked(ev);
        // Checked before any tracking, so while it is set even ACTION_DOWN is not recorded.
        if (isIntercept) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                // The first pointer becomes the one tracked for the whole gesture.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                final float initialMotionY = getMotionEventY(ev, mActivePointerId);
                // -1 is the sentinel from getMotionEventY for a pointer that is not in the event.
                if (initialMotionY == -1) {
                    return returnValue;
                }
                mInitialMotionY = initialMotionY;
                break;

            // Clearing the pointer makes later moves without a new down return early instead of
            // using stale positions.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId == INVALID_POINTER) {
                    return returnValue;
                }
                final float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    return returnValue;
                }
                // A negative yDiff means the finger moved up. Example: child height 2000, view
                // height 1200, scrollY 800 gives 2000 <= 2000, so the page is at its bottom and
                // the drag is left to the child.
                final float yDiff = y - mInitialMotionY;
                //如果手指上移并且scrollView已滚动到底部，则交给childView处理
                if (yDiff < 0 && getChildAt(0).getHeight() <= getHeight() + getScrollY()) {
                    return returnValue;
                }
                int moveY = (int) ev.getRawY();
                // The slop test uses raw screen positions against downY, not the view-relative
                // mInitialMotionY.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    // 判断是否滚动到底部
                    if (canScrollVertically(1)) {
                        return true;
                    }
                }
                // Reached only when the drag was not taken above, so it keeps an upward-scrollable
                // refresh view in control of the gesture.
                if (refreshView != null) {
                    boolean canChildScrollUp = ViewCompat.canScrollVertically(refreshView, -1);
                    if (canChildScrollUp) return returnValue;
                }
            }
        }

        // Every path not decided above falls back to ScrollView's own interception logic.
        returnValue = super.onInterceptTouchEvent(ev);
        return returnValue;
    }

    /**
     * Resolves the pointer id to its index in this event and returns -1 when the pointer is
     * absent.
     */
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }
}
