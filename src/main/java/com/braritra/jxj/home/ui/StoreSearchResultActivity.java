package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

/**
 * @description: 店铺商品列表（某分组或全部商品）
 */
public class StoreSearchResultActivity extends AppActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        // groupid、resellerId、storeId原样交给fragment
        StoreSearchResultFragment fragment = new StoreSearchResultFragment();
        fragment.setArguments(getIntent().getExtras());
        loadFragment(fragment);
    }

    @Override
    protected void initViews() {
        tv_title = (TextView) findView(R.id.tv_title);
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title.setText("店铺商品");

        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        NavigationHelper.finish(this, 0, null);
    }
}
