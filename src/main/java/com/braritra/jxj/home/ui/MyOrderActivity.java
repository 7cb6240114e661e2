/*
 * Lists the user's orders in six tab pages, each backed by a different order fragment, and opens
 * on the tab named by the appointpage extra, 0 when absent. getParams_2 reads that extra and
 * initViews builds the pager and jumps to that tab. onNewIntent repeats the read and the jump when
 * the running instance gets a new intent. The back key and the back icon finish with result 0.
 */
package com.braritra.jxj.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价、退款/售后六个标签，appointpage指定打开的标签
 */
public class MyOrderActivity extends AppActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tl_order)
    TabLayout tlOrder;
    @BindView(R.id.vp_order)
    ViewPager vpOrder;

    /**
     * Six titles fix the page count; their order must match the cases in getItem, from index 0 for
     * all orders to 5 for refunds and after-sales.
     */
    private final String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价", "退款/售后"};
    /**
     * Tab index to open; ViewPager.setCurrentItem clamps a value below 0 or above 5 to the nearest
     * page.
     */
    private int appointpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        ButterKnife.bind(this);
        initializationData();
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        appointpage = getIntent().getIntExtra("appointpage", 0);
    }

    /**
     * singleTask: the order detail comes back to this list, which shows the tab the new intent names
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getParams_2, which reads getIntent, sees the new extras
        // rather than the ones this instance started with.
        setIntent(intent);
        getParams_2();
        vpOrder.setCurrentItem(appointpage);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的订单");
        vpOrder.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 and any unmatched position fall to the default and give
                // AllOrderFragment.
                switch (position) {
                    case 1:
                        return new PayOrderFragment();
                    case 2:
                        return new SendGoodsFragment();
                    case 3:
                        return new GetGoodsFragment();
                    case 4:
                        return new EvaluateFragment();
                    case 5:
                        return new RefundGoodsFragment();
                    default:
                        return new AllOrderFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tlOrder.setupWithViewPager(vpOrder);
        // Runs after setupWithViewPager so the selected tab follows the page; for example,
        // appointpage 2 opens the 待发货 tab.
        vpOrder.setCurrentItem(appointpage);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        NavigationHelper.finish(this, 0, null);
    }
}
