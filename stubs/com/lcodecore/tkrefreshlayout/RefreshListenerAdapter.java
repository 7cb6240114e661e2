// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore:tkrefreshlayout, not served).
package com.lcodecore.tkrefreshlayout;

/** What a TwinklingRefreshLayout reports; every method does nothing unless overridden. */
public abstract class RefreshListenerAdapter {

    /** fraction is the pull distance over the header height. */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** The finger let go; a fraction of 1 or more starts a refresh. */
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
