/*
 * Hosts ProductSortFragment in the shared single-fragment layout under the product category title,
 * passing this activity's intent extras to it as its arguments. Both the back icon and the back
 * key finish the screen through NavigationHelper.
 */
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
 * @description: 商品商品分类
 */
public class ProductSortActivity extends AppActivity implements View.OnClickListener{
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Extra keys that callers put in the intent; they reach ProductSortFragment through the
     * forwarded bundle.
     */
    public static final String ARG_STORE_ID = "storeId";
    public static final String ARG_RESELLER_ID = "resellerId";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        // Null when the intent carries no extras, in which case the fragment receives null
        // arguments.
        Bundle bundle = getIntent().getExtras();
        ProductSortFragment productSortFragment = new ProductSortFragment();
        productSortFragment.setArguments(bundle);
        loadFragment(productSortFragment);
    }

    @Override
    protected void initViews() {
        tv_title = (TextView) findView(R.id.tv_title);
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title.setText("商品分类");

        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener, so any click here finishes
        // the screen.
        NavigationHelper.finish(this, 0, null);
    }
}
