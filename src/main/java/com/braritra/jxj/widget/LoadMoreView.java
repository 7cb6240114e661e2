/*
 * Footer for the pull-up-to-load layout. Its label switches between the pull and release texts as
 * the pull passes the footer height, and a small spinner with loading text shows from startAnim
 * until onFinish resets it.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 上拉加载更多的底部视图：上拉时提示“上拉加载更多/松开加载更多”，加载中显示进度圈
 */
public class LoadMoreView extends LinearLayout implements IBottomView {
    /**
     * Hidden except between startAnim and onFinish.
     */
    private ProgressBar pb_loading;
    private TextView tv_loadmore;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        pb_loading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        pb_loading.setVisibility(View.GONE);
        tv_loadmore = new TextView(context);
        tv_loadmore.setText(R.string.loadmore_pull);
        addView(pb_loading);
        addView(tv_loadmore);
    }

    @Override
    public View getView() {
        // The layout itself is the footer view, so no separate inflation is needed.
        return this;
    }

    /**
     * fraction is the pull distance relative to the footer height; for example, 0.6 keeps the pull
     * text and 1.2 shows the release text.
     */
    @Override
    public void onPullingUp(float fraction) {
        // 拉过底部视图的高度后松手才会加载
        tv_loadmore.setText(fraction >= 1 ? R.string.loadmore_release : R.string.loadmore_pull);
    }

    @Override
    public void startAnim() {
        pb_loading.setVisibility(View.VISIBLE);
        tv_loadmore.setText(R.string.loadmore_loading);
    }

    @Override
    public void onFinish() {
        pb_loading.setVisibility(View.GONE);
        // Returns to the idle state shown before any pull.
        tv_loadmore.setText(R.string.loadmore_pull);
    }
}
