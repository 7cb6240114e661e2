/*
 * Shows the app's about screen with its title, version name and current cache size, plus rows to
 * clear the cache and to open feedback. Clearing takes two steps. The confirm button of a
 * confirmation dialog shows a progress dialog and posts a delayed message. The Handler later does
 * the actual clearing, updates the label and closes the screen. Feedback opens only for a
 * logged-in user; otherwise the login flow starts.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.interfaces.DialogClickListener;
import com.braritra.jxj.utils.DataCleanManager;
import com.braritra.jxj.widget.dialog.CommonDialog;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends AppActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //当前版本号
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    //缓存
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    //提意见
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ButterKnife.bind(this);
        initializationData();
    }

    @Override
    protected void initViews() {
        // The progress dialog is created once here and shown only on confirm; the Handler
        // dismisses it, so it must exist before any clear message is handled.
        dialog = new ProgressDialog(this);
        dialog.setMessage("清理中...");

        tvTitle.setText("关于集享家");

        tvVersion.setText("V" + CommonMethod.getVersionName(this));

        // If reading the cache size fails, the stack trace is printed and the cache label is left
        // unchanged.
        try {
            tvCache.setText(DataCleanManager.getTotalCacheSize(this));//获取缓存大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(AboutUsActivity.this, 0, null);
    }

    @OnClick({R.id.iv_back, R.id.rl_cache, R.id.rl_feedback, R.id.rl_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(AboutUsActivity.this, 0, null);
                break;
            case R.id.rl_cache:
                final CommonDialog centerDialog = new CommonDialog(this,
                        "取消", "确定", "是否清除缓存", new DialogClickListener() {
                    @Override
                    public void confirmClick() {
                        Message msg = new Message();
                        dialog.show();
                        msg.what = 1;
                        // The Handler acts only on what=1. The 1000 ms delay means the progress
                        // dialog stays on screen for about a second before the clear runs on the
                        // main thread.
                        handler.sendMessageDelayed(msg, 1000);
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, true, true, false, false, 0.80f, 17.0f);
                centerDialog.show();
                break;
            case R.id.rl_feedback:
                UserInfoBean userInfoBean= LoginHelper.isLogin();
                // LoginHelper.isLogin returns the stored user; an empty result sends the user to
                // login instead of to feedback.
                if(Helper.isNotEmpty(userInfoBean)){

                    NavigationHelper.slideActivity(this,FeedBackActivity.class,null,false);
                }else{
                    LoginHelper.toLogin(this);
                }

                break;
            case R.id.rl_version:
                // The version row is bound but does nothing when clicked.
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Dismisses the dialog first and then clears synchronously, so the toast and
                    // the "0.0KB" label appear only after clearAllCache returns; the screen then
                    // closes.
                    dialog.dismiss();
                    DataCleanManager.clearAllCache(AboutUsActivity.this);
                    ToastHelper.showToast("清理缓存成功");
                    tvCache.setText("0.0KB");
                    NavigationHelper.finish(AboutUsActivity.this, 0, null);
                    break;
                default:
                    break;
            }
        }
    };

}
