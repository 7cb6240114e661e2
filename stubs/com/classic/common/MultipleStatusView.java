// Stand-in for MultipleStatusView (com.classic.common:multiple-status-view, not served): only what the app calls.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its own children (its content from XML) until showLoading or showError puts a spinner
 * or a "load failed, tap to retry" text in their place; a tap on that text runs the retry
 * listener.
 */
public class MultipleStatusView extends FrameLayout {

    private View loadingView;
    private TextView errorView;
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        if (loadingView == null) {
            // A bare ProgressBar, where the library inflates a loading layout, either its default
            // one or one named in XML.
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        showOnly(loadingView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setGravity(Gravity.CENTER);
            // Fixed text in a plain TextView, where the library inflates an error layout instead.
            errorView.setText("加载失败，点击重试");
            errorView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onClick(v);
                }
            });
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showOnly(errorView);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    private void showOnly(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == status ? VISIBLE : GONE);
        }
    }
}
