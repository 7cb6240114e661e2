/*
 * Hosts the store product list by giving the FragmentHostActivity base the title 店铺商品 and a new
 * StoreSearchResultFragment.
 */
package com.braritra.jxj.home.ui;

import android.support.v4.app.Fragment;

/**
 * @description: 店铺商品列表（某分组或全部商品）；groupid、resellerId、storeId原样交给fragment
 */
public class StoreSearchResultActivity extends FragmentHostActivity {

    @Override
    protected String title() {
        return "店铺商品";
    }

    @Override
    protected Fragment createFragment() {
        return new StoreSearchResultFragment();
    }
}
