/*
 * Shows the order-detail screen by hosting an OrderInformationFragment that receives this
 * activity's intent extras as its arguments. The serviceState extra decides what "back" does: with
 * a nonzero state, the back key and the back icon both open MyOrderActivity with appointpage 5;
 * otherwise the activity just finishes.
 */
package com.braritra.jxj.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

/**
 * 订单详情
 */

public class OrderInformationActivity extends AppActivity {

    //订单orderId
    public static final String ARG_ORDER_ID   = "order_id";
    //退单状态
    public static final String ARG_SER_STATE  = "serviceState";
    @BindView(R.id.iv_back)
    ImageView              ivBack;
    @BindView(R.id.tv_title)
    TextView               tvTitle;
    /**
     * 0 when the extras are missing or lack the key; any nonzero value switches back navigation to
     * MyOrderActivity.
     */
    private int serivacestate;
    Intent intent = new Intent();
    /**
     * One bundle is reused for every back press; putInt simply overwrites appointpage with the
     * same value.
     */
    Bundle bun =  new Bundle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        ButterKnife.bind(this);
        initializationData();
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // A missing extras bundle leaves serivacestate at 0 and hands the fragment null arguments.
        Bundle bundle = getIntent().getExtras();
        if (Helper.isNotEmpty(bundle)){
            serivacestate = bundle.getInt(ARG_SER_STATE,0);
        }
        OrderInformationFragment fragment = new OrderInformationFragment();
        fragment.setArguments(bundle);

        loadFragment(fragment);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("订单详情");
    }
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // This is the same branch as onViewClicked, so the back key and the back icon behave the
        // same.
        if(serivacestate != 0){
            bun.putInt("appointpage",5);
            NavigationHelper.slideActivity(this,MyOrderActivity.class,bun,true);
        }else{
            NavigationHelper.finish(this,0,null);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // A nonzero serviceState marks a refunded order, which sends the user to MyOrderActivity
        // instead of just closing.
        if(serivacestate != 0){//为退单
            bun.putInt("appointpage",5);
            NavigationHelper.slideActivity(this,MyOrderActivity.class,bun,true);
        }else{
            NavigationHelper.finish(this,0,null);
        }
    }
}
