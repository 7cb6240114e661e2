// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served): only what the app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one content view. A vertical drag down while the content can't scroll further up shows
 * the header view and, released past the header's height, starts a refresh; a drag up at the end
 * of the content does the same with the bottom view and a load-more. The header or bottom view
 * stays shown until finishRefreshing or finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int headHeight;
    private final int bottomHeight;
    private final int touchSlop;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener = new RefreshListenerAdapter() {
    };
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private float fraction;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        bottomHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        header.getView().setVisibility(GONE);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
        bottom.getView().setVisibility(GONE);
    }

    /** Over-scroll is the bounce at the ends after a fling; this stand-in has no fling bounce. */
    public void setEnableOverScroll(boolean enable) {
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        if (refreshing) {
            refreshing = false;
            headerView.onFinish();
            // Hides the header and resets the content at once, where the library animates the
            // header closing.
            settle();
        }
    }

    public void finishLoadmore() {
        if (loadingMore) {
            loadingMore = false;
            bottomView.onFinish();
            // Snaps back at once, where the library animates the bottom view away.
            settle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(event.getY() - downY);
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dragging != 0 || startDrag(dy)) {
                    pull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    release();
                }
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float dy) {
        View content = content();
        if (dragging != 0 || refreshing || loadingMore || content == null) {
            return dragging != 0;
        }
        if (dy > touchSlop && headerView != null && !content.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && enableLoadmore && bottomView != null && !content.canScrollVertically(1)) {
            dragging = -1;
        }
        return dragging != 0;
    }

    private void pull(float dy) {
        // Grows without limit as the finger moves, unlike the library, which stops the pull at a
        // maximum header or bottom height.
        float offset = Math.max(0, dy * dragging) * DRAG_RATE;
        if (dragging > 0) {
            fraction = offset / headHeight;
            show(offset);
            headerView.onPullingDown(fraction);
            listener.onPullingDown(this, fraction);
        } else {
            fraction = offset / bottomHeight;
            show(-offset);
            bottomView.onPullingUp(fraction);
        }
    }

    private void release() {
        if (dragging > 0) {
            listener.onPullDownReleasing(this, fraction);
            if (fraction >= 1) {
                refreshing = true;
                // Jumps straight to the header height, where the library animates the content to
                // it.
                show(headHeight);
                headerView.startAnim();
                listener.onRefresh(this);
                return;
            }
        } else if (fraction >= 1) {
            loadingMore = true;
            show(-bottomHeight);
            bottomView.startAnim();
            listener.onLoadMore(this);
            return;
        }
        settle();
    }

    /** Moves the content by offset (down when positive) and the header or bottom view with it. */
    private void show(float offset) {
        content().setTranslationY(offset);
        if (offset > 0) {
            View header = headerView.getView();
            header.setVisibility(VISIBLE);
            header.setTranslationY(offset - headHeight);
        } else if (offset < 0) {
            View bottom = bottomView.getView();
            bottom.setVisibility(VISIBLE);
            bottom.setTranslationY(bottomHeight + offset);
        }
    }

    private void settle() {
        fraction = 0;
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
        if (headerView != null) {
            headerView.getView().setVisibility(GONE);
        }
        if (bottomView != null) {
            bottomView.getView().setVisibility(GONE);
        }
    }

    /** The first child that is neither the header nor the bottom view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((headerView == null || child != headerView.getView())
                    && (bottomView == null || child != bottomView.getView())) {
                return child;
            }
        }
        return null;
    }
}
