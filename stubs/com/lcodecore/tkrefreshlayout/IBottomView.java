// Stand-in for TwinklingRefreshLayout's IBottomView (com.lcodecore:tkrefreshlayout, not served).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown below the content while it is pulled up and while more is loading. */
public interface IBottomView {

    View getView();

    /** fraction is the pull distance over the view's height; 1 or more releases into a load. */
    void onPullingUp(float fraction);

    /** The load has started. */
    void startAnim();

    /** The load has ended. */
    void onFinish();
}
