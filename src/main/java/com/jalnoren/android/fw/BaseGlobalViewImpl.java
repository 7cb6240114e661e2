/*
 * Default GlobalView: inflates the loading and error layouts into the two frames it is given, then
 * fills their text views with the caller's message or a built-in fallback string. initGlobalView
 * must run before any setter, because the text views stay null until then. The error and no-data
 * states write into the same text view, so whichever call comes later wins.
 */
package com.jalnoren.android.fw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;

/**
 * 基类的菊花实现类
 */
public class BaseGlobalViewImpl implements GlobalView {

    Activity act;
    ProgressBar progressBar_globalLoading;
    TextView text_globalError;
    TextView text_globalLoading;
    ImageView img_globalError;

    public BaseGlobalViewImpl(Activity act) {
        this.act = act;
    }

    @Override
    public void initGlobalView(FrameLayout loadingView, FrameLayout errorView) {

        // Inflating with the frame as root attaches the layout as its child, so the findViewById
        // calls below search inside each frame.
        LayoutInflater inflater = act.getLayoutInflater();
        // 载入布局文件到优化好的framelayout中
        inflater.inflate(R.layout.view_globalloading_fw, loadingView);
        inflater.inflate(R.layout.view_globalerror_fw, errorView);
        // 初始化控件
        progressBar_globalLoading = (ProgressBar)loadingView.findViewById(R.id.progressBar_globalLoading_fw);
        text_globalLoading = (TextView)loadingView.findViewById(R.id.text_globalLoading_fw);
        text_globalError = (TextView)errorView.findViewById(R.id.text_globalError_fw);

    }

    @Override
    public void setLoadingInfo(String loadMsg) {
        // A message that Helper.isEmpty rejects falls back to the hint_loading string; the error
        // and no-data setters fall back the same way to their own hints.
        if (Helper.isEmpty(loadMsg)) {
            text_globalLoading.setText(R.string.hint_loading);
        } else {
            text_globalLoading.setText(loadMsg);
        }
    }

    @Override
    public void setErrorInfo(int errImgId, String errorMsg) {
        if (Helper.isEmpty(errorMsg)) {
            text_globalError.setText(R.string.hint_networkerror);
        } else {
            text_globalError.setText(errorMsg);
        }
    }

    @Override
    public void setNoDataInfo(int noDataImgId, String noDataMsg) {
        if (Helper.isEmpty(noDataMsg)) {
            text_globalError.setText(R.string.hint_nodata);
        } else {
            text_globalError.setText(noDataMsg);
        }
    }

    @Override
    public void setTextColor(int color) {
        // Both texts get the same color; calling this before initGlobalView fails on the null text
        // views.
        text_globalLoading.setTextColor(color);
        text_globalError.setTextColor(color);
    }

    @Override
    public void beforeShowContent() {

    }

}
