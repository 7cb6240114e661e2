/*
 * Hosts a shopping list fragment under a title bar: the intent extras are passed to the fragment
 * unchanged as its arguments, and both the back icon and the back key finish the activity with the
 * same navigation helper call.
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
 * 购物清单
 */
public class ShoppingListActivity extends AppActivity implements View.OnClickListener {

    public static final String ARG_ORDER_LIST = "order_list";

    private TextView tv_title;

    private ImageView iv_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        initializationData();

        // The fragment gets the launching intent's extras as they are, so any key the caller set
        // reaches it directly.
        Bundle bundle = getIntent().getExtras();
        ShoppingListFragment fragmentOrderFragment = new ShoppingListFragment();
        fragmentOrderFragment.setArguments(bundle);

        loadFragment(fragmentOrderFragment);
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("购物清单");
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doBack(int index, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(final View v) {
        // Any click finishes the activity, since the back icon is the only view given this
        // listener.
        NavigationHelper.finish(this, 0, null);
    }

}
