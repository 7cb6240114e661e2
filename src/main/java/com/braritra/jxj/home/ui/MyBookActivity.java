/*
 * Shows a "my bookings" menu. ButterKnife binds the title, count texts and two rows, and a single
 * click handler either finishes the screen or opens the shop or product booking screen. The count
 * text views are bound but never filled here.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

public class MyBookActivity extends AppActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shop_nocomplete_count)
    TextView tvShopNocompleteCount;
    @BindView(R.id.rl_shop_book)
    RelativeLayout rlShopBook;
    @BindView(R.id.tv_product_nocomplete_count)
    TextView tvProductNocompleteCount;
    @BindView(R.id.tv_product_evaluae_count)
    TextView tvProductEvaluaeCount;
    @BindView(R.id.tv_shop_evaluae_count)
    TextView tvShopEvaluaeCount;
    @BindView(R.id.rl_product_book)
    RelativeLayout rlProductBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mybook);
        // Binding must come after setContentView so the bound views exist, and before
        // initializationData, because initViews uses tvTitle, which stays null until bound.
        ButterKnife.bind(this);
        initializationData();
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的预约");
    }

    /**
     * The back key behaves like the back icon: the activity is finished through NavigationHelper.
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * One method handles all three bound clicks by view id. Any other id falls through and does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.rl_shop_book, R.id.rl_product_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.rl_shop_book:
                NavigationHelper.slideActivity(this, ShopBookActivity.class, null, false);
                break;
            case R.id.rl_product_book:
                NavigationHelper.slideActivity(this, ProductBookActivity.class, null, false);
                break;
        }
    }
}
