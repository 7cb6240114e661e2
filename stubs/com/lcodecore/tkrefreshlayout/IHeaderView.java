// Stand-in for TwinklingRefreshLayout's IHeaderView (com.lcodecore:tkrefreshlayout, not served).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while it is pulled down and while it refreshes. */
public interface IHeaderView {

    View getView();

    /** fraction is the pull distance over the header height; 1 or more releases into a refresh. */
    void onPullingDown(float fraction);

    /** The refresh has started. */
    void startAnim();

    /** The refresh has ended. */
    void onFinish();
}
