// Stand-in for SwipeBackHelper (com.jude:swipebackhelper, not served): only what the app calls.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's window content: a drag that starts within the edge percent of the left
 * side moves the content with the finger, and a release past the close percent finishes the
 * activity.
 */
public class SwipeBackPage {

    final Activity activity;
    private boolean enable = true;
    private float edgePercent = 0.1f;
    private float sensitivity = 1f;
    private float closePercent = 0.5f;
    private final List<SwipeListener> listeners = new ArrayList<>();

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        this.closePercent = percent;
        return this;
    }

    /** The page underneath is not drawn here, so there is nothing to move with this page. */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        // The offset is ignored, as with setSwipeRelateEnable; in the library it sets how far the
        // page underneath starts shifted.
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null || content instanceof SwipeLayout) {
            return;
        }
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout();
        layout.addView(content);
        decor.addView(layout, 0);
    }

    private class SwipeLayout extends FrameLayout {
        private float downX;
        private boolean fromEdge;
        private boolean dragging;

        SwipeLayout() {
            super(activity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!enable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    fromEdge = downX <= getWidth() * edgePercent;
                    dragging = false;
                    if (fromEdge) {
                        for (SwipeListener listener : listeners) {
                            listener.onEdgeTouch();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / Math.max(sensitivity, 0.01f);
                    dragging = fromEdge && event.getX() - downX > slop;
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!dragging) {
                return fromEdge && enable;
            }
            View content = getChildAt(0);
            int px = (int) Math.max(0, event.getX() - downX);
            float percent = getWidth() == 0 ? 0 : (float) px / getWidth();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(px);
                    for (SwipeListener listener : listeners) {
                        listener.onScroll(percent, px);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && percent >= closePercent) {
                        for (SwipeListener listener : listeners) {
                            listener.onScrollToClose();
                        }
                        // Finishes at once with the content where the finger left it, where the
                        // library first slides the page off screen.
                        activity.finish();
                    } else {
                        // Snaps straight back, where the library animates the page back into
                        // place.
                        content.setTranslationX(0);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
