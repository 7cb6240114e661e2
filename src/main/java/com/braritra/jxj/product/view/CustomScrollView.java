/*
 * ScrollView that forwards each new vertical scroll offset to at most one listener, set through
 * setOnScrollListener. With no listener set, it behaves as a plain ScrollView.
 */
package com.braritra.jxj.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情第一页的 ScrollView：报告纵向滚动位置（用于标题栏渐变），是否已到底部由 PullUpToLoadMore 判断
 */
public class CustomScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new vertical offset in pixels, 0 at the top.
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
