/*
 * Hosts the product booking screen by giving the FragmentHostActivity base the title 商品预约 and a
 * new ProductBookFragment.
 */
package com.braritra.jxj.home.ui;

import android.support.v4.app.Fragment;

/**
 * 商品预约
 */
public class ProductBookActivity extends FragmentHostActivity {

    @Override
    protected String title() {
        return "商品预约";
    }

    @Override
    protected Fragment createFragment() {
        return new ProductBookFragment();
    }
}
