/*
 * Shows the user's collections in a ViewPager with two fragment pages, products then shops, whose
 * tab labels come from titles through getPageTitle and setupWithViewPager. ButterKnife binds the
 * views before initializationData runs. Both the back key and the back icon finish the activity
 * with result 0.
 */
package com.braritra.jxj.home.ui;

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
 * 我的收藏：商品、店铺两个标签
 */
public class MyCollectionActivity extends AppActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tl_collection)
    TabLayout tlCollection;
    @BindView(R.id.vp_collection)
    ViewPager vpCollection;

    /**
     * The array length fixes the page count, and its order must match getItem: index 0 is the
     * product page and any other index the shop page.
     */
    private final String[] titles = {"商品", "店铺"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        ButterKnife.bind(this);
        initializationData();
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的收藏");
        // FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
        // fragment manager, so each page fragment is created once and then reused.
        vpCollection.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new CollectionProductFragment() : new CollectionShopFragment();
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
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tlCollection.setupWithViewPager(vpCollection);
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
