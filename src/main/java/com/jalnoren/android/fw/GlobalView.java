/*
 * Contract for the overlay shown over an activity's content: set up the loading and error frames,
 * then fill in their texts and color.
 */
package com.jalnoren.android.fw;

import android.widget.FrameLayout;

/**
 * 遮罩view实现接口
 */
public interface GlobalView {

    void initGlobalView(FrameLayout loadingView, FrameLayout errorView);

    void setTextColor(int color);

    void setLoadingInfo(String loadMsg);

    void setErrorInfo(int errImgId, String errorMsg);

    void setNoDataInfo(int noDataImgId, String noDataMsg);

    void beforeShowContent();
}
