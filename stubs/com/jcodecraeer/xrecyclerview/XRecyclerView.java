// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): only what the app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that asks its LoadingListener for more when a scroll comes to rest at the end of
 * the list (once, until loadMoreComplete), and for a refresh when it is pulled down from the top
 * by more than 60dp.
 */
public class XRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private LoadingListener loadingListener;
    private float downY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !loadingMore
                && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // No refresh header is drawn or dragged here, unlike XRecyclerView, which pulls a refresh
        // header into view and refreshes when it is pulled past that header's height; here a
        // release 60dp below the touch-down calls onRefresh.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && loadingListener != null
                && !canScrollVertically(-1)
                && event.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            loadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(event);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
