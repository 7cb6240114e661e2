// Stand-in for TwinklingRefreshLayout's header.SinaRefreshView (com.lcodecore:tkrefreshlayout, not served).
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * An arrow and a line of text: "pull to refresh", turning to "release to refresh" with the arrow
 * flipped past the threshold, then a spinner with "refreshing" while the refresh runs.
 */
public class SinaRefreshView extends LinearLayout implements IHeaderView {

    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        text = new TextView(context);
        text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(arrow);
        addView(progress);
        addView(text);
        onFinish();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        arrow.setRotation(fraction >= 1 ? 180 : 0);
        text.setText(fraction >= 1 ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void startAnim() {
        arrow.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        text.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        progress.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(0);
        text.setText("下拉刷新");
    }
}
