/*
 * Hosts the shop booking screen by giving the FragmentHostActivity base the title 店铺预约 and a new
 * ShopBookFragment.
 */
package com.braritra.jxj.home.ui;

import android.support.v4.app.Fragment;

/**
 * 店铺预约
 */
public class ShopBookActivity extends FragmentHostActivity {

    @Override
    protected String title() {
        return "店铺预约";
    }

    @Override
    protected Fragment createFragment() {
        return new ShopBookFragment();
    }
}
