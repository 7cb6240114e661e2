/*
 * ScrollView that forwards every scroll position change to a single optional listener after the
 * framework has handled it.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the view's state is updated before the listener sees the new
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnObservableScrollViewListener != null) {
            // Offsets are in pixels. For a vertical ScrollView, l and oldl normally stay 0 and t
            // minus oldt is the scroll step; for example, 340 minus 300 means 40 px down.
            mOnObservableScrollViewListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.mOnObservableScrollViewListener = listener;
    }

    public interface OnObservableScrollViewListener {
        /**
         * @param l    当前横向滚动距离
         * @param t    当前纵向滚动距离
         * @param oldl 之前横向滚动距离
         * @param oldt 之前纵向滚动距离
         */
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
