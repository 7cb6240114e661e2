/*
 * Template for brand screens: onCreate runs a fixed sequence of handleIntent, layout and view
 * binding, toolbar title and back button, shared request values, then initializeViews and
 * loadData. Subclasses supply the intent parsing, layout id, title and data loading, while
 * initializeViews is optional.
 */
package com.braritra.jxj.brand.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 品牌馆页面的基类：标题栏、请求公用参数（地区、分页条数、操作人类型、登录用户），
 * 请求通过bindToLifecycle()随页面结束
 */
public abstract class BaseToolbarActivity extends RxAppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    protected String areaId;
    /**
     * 每页条数
     */
    protected int cnt = 10;
    /**
     * Parsed when the instance is built, so a non-numeric AppConstants.opType throws
     * NumberFormatException before onCreate runs.
     */
    protected long opType = Long.parseLong(AppConstants.opType);
    /**
     * 登录用户，未登录为null
     */
    protected UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题可能取决于intent参数，所以先读参数
        handleIntent(getIntent());
        setContentView(provideContentViewId());
        ButterKnife.bind(this);
        tvToolbarTitle.setText(provideToolbarTitle());
        toolbar.setNavigationOnClickListener(v -> finish());
        // Area and user are read once here, before loadData, so later changes such as a login
        // elsewhere are not picked up by this class after onCreate.
        areaId = CommonMethod.getAreaId();
        userInfo = LoginHelper.isLogin();
        initializeViews(savedInstanceState);
        loadData();
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract int provideContentViewId();

    protected abstract String provideToolbarTitle();

    protected void initializeViews(Bundle savedInstanceState) {
    }

    protected abstract void loadData();

    /**
     * 设置页面背景透明度（弹窗时变暗）
     */
    public void setBackgroundAlpha(float alpha) {
        CommonMethod.setBgAlpha(this, alpha);
    }
}
