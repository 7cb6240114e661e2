/*
 * Opens the feedback screen: a shared layout that hosts a FeedBackFragment, with the title set in
 * initViews, and with both the back key and the back icon calling NavigationHelper.finish.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.utils.AndroidBug5497Workaround;

/**
 * description:意见反馈
 * <p/>
 * ***************************************************************************
 */

public class FeedBackActivity extends AppActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Android 键盘遮挡bug修复
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        initializationData();
        // A new fragment is created on every onCreate and handed to loadFragment after the
        // activity's own views are bound.
        FeedBackFragment feedBackFragment=new FeedBackFragment();
        loadFragment(feedBackFragment);

    }

    @Override
    protected void initViews() {
        tvTitle.setText("意见反馈");
    }

    /**
     * The hardware back key and the back icon make the same finish call, with 0 and null.
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(FeedBackActivity.this, 0, null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        NavigationHelper.finish(FeedBackActivity.this, 0, null);
    }
}
