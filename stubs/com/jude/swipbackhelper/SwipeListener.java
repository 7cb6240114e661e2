// Stand-in for SwipeBackHelper (com.jude:swipebackhelper, not served): only what the app calls.
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
