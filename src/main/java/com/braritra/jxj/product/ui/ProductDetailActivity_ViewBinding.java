/*
 * Binds ProductDetailActivity's view fields to the views in its layout and sends clicks on twelve
 * of them to the activity's single onViewClicked(View) handler. The constructor looks up each
 * resource id under a source view, casts the result to the field's type and stores it on the
 * activity. For each clickable view it also keeps the view in a private field and attaches a
 * DebouncingOnClickListener. unbind() undoes all of this: it nulls every activity field it set,
 * detaches each listener and drops the kept views, so one binding is built once and unbound at
 * most once.
 */
package com.braritra.jxj.product.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.braritra.jxj.R;
import com.braritra.jxj.product.view.CustomScrollView;
import com.braritra.jxj.product.view.PullUpToLoadMore;

public class ProductDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind() sets it to null and later uses that null to
     * detect a repeated call.
     */
    private ProductDetailActivity target;

    /**
     * Clickable views, one per id, kept only so unbind() can remove their listeners; the
     * constructor sets all twelve before returning, so unbind() dereferences them without null
     * checks.
     */
    private View view2131690124;
    private View view2131690126;
    private View view2131690127;
    private View view2131689810;
    private View view2131689811;
    private View view2131689812;
    private View view2131689805;
    private View view2131689711;
    private View view2131689806;
    private View view2131689807;
    private View view2131689808;
    private View view2131690116;

    /**
     * Binds against the window's decor view, so ids are searched across the whole activity window;
     * this must run after the content view is inflated, since a required id that is not found
     * makes the lookup throw.
     */
    @UiThread
    public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing under source or the view is not of the requested
     * class, and the quoted string names the field in that error. target is final so the anonymous
     * listeners below can call it.
     */
    @UiThread
    public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
        this.target = target;

        // Reused holder that carries each clickable view from lookup through cast, storage and
        // listener setup.
        View view;
        target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
        target.ScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scrollViewContainer, "field 'ScrollViewContainer'", PullUpToLoadMore.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", LinearLayout.class);
        target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitle, "field 'productTitle'", TextView.class);
        target.productSummary = Utils.findRequiredViewAsType(source, R.id.productSummary, "field 'productSummary'", TextView.class);
        target.vp_productImg = Utils.findRequiredViewAsType(source, R.id.vp_productImg, "field 'vp_productImg'", ViewPager.class);
        target.imgIndicator = Utils.findRequiredViewAsType(source, R.id.imgIndicator, "field 'imgIndicator'", TextView.class);
        target.productScrollView = Utils.findRequiredViewAsType(source, R.id.productScroll, "field 'productScrollView'", CustomScrollView.class);

        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_originPrice, "field 'tvOriginPrice'", TextView.class);
        target.tvSold = Utils.findRequiredViewAsType(source, R.id.tv_sold, "field 'tvSold'", TextView.class);
        // Clickable views are fetched untyped first so that the same instance can be cast into the
        // activity field, kept for unbind() and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_property, "field 'tvProperty' and method 'onViewClicked'");
        target.tvProperty = Utils.castView(view, R.id.tv_property, "field 'tvProperty'", TextView.class);
        view2131690124 = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twelve listeners call this one handler with the clicked view, so the
                // activity must branch on v.getId() to tell them apart.
                target.onViewClicked(v);
            }
        });

        target.shopNameContainer = Utils.findRequiredViewAsType(source, R.id.shopNameContainer, "field 'shopNameContainer'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_address, "field 'ivAddress' and method 'onViewClicked'");
        // The requested type here is TextView, so the activity's ivAddress field must accept a
        // TextView or the cast step fails.
        target.ivAddress = Utils.castView(view, R.id.iv_address, "field 'ivAddress'", TextView.class);
        view2131690126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
        target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
        view2131690127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
        target.ll_dot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'll_dot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_good_detail_back, "field 'ivGoodDetailBack' and method 'onViewClicked'");
        target.ivGoodDetailBack = Utils.castView(view, R.id.iv_good_detail_back, "field 'ivGoodDetailBack'", ImageView.class);
        view2131689810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_good_detail_title_good, "field 'tvGoodDetailTitleGood' and method 'onViewClicked'");
        target.tvGoodDetailTitleGood = Utils.castView(view, R.id.tv_good_detail_title_good, "field 'tvGoodDetailTitleGood'", TextView.class);
        view2131689811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_product_share, "field 'ivProductShare' and method 'onViewClicked'");
        target.ivProductShare = Utils.castView(view, R.id.iv_product_share, "field 'ivProductShare'", ImageView.class);
        view2131689812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlProductNavi = Utils.findRequiredViewAsType(source, R.id.rl_product_navi, "field 'rlProductNavi'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_store, "field 'tvStore' and method 'onViewClicked'");
        target.tvStore = Utils.castView(view, R.id.tv_store, "field 'tvStore'", TextView.class);
        view2131689805 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        // As with ivAddress, ivCollect and ivShopCart below are cast to TextView, so their
        // activity fields must accept that type.
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", TextView.class);
        view2131689711 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shopCart, "field 'ivShopCart' and method 'onViewClicked'");
        target.ivShopCart = Utils.castView(view, R.id.iv_shopCart, "field 'ivShopCart'", TextView.class);
        view2131689806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_addToCart, "field 'tvAddToCart' and method 'onViewClicked'");
        target.tvAddToCart = Utils.castView(view, R.id.tv_addToCart, "field 'tvAddToCart'", TextView.class);
        view2131689807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shopInfo, "field 'tvShopInfo' and method 'onViewClicked'");
        target.tvShopInfo = Utils.castView(view, R.id.tv_shopInfo, "field 'tvShopInfo'", TextView.class);
        view2131689808 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vp_productDetail = Utils.findRequiredViewAsType(source, R.id.vp_productDetail, "field 'vp_productDetail'", ViewPager.class);
        target.tl_productDetail = Utils.findRequiredViewAsType(source, R.id.tl_productDetail, "field 'tl_productDetail'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_reset_top, "field 'resetTop' and method 'onViewClicked'");
        target.resetTop = Utils.castView(view, R.id.iv_reset_top, "field 'resetTop'", ImageView.class);
        view2131690116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // If any required id above is missing, the constructor throws partway through, leaving the
        // earlier activity fields set and the earlier listeners attached.
        target.rlMainbar = Utils.findRequiredViewAsType(source, R.id.rl_mainbar, "field 'rlMainbar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first while the lines below still reach
        // the activity.
        ProductDetailActivity target = this.target;
        // A second unbind() finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the view fields so that any later call hits the guard above, even if a
        // step below throws.
        this.target = null;

        // Nulls every view field the constructor assigned, so the activity no longer holds the old
        // view tree after unbinding.
        target.multipleStatusView = null;
        target.ScrollViewContainer = null;
        target.bottomContainer = null;
        target.productTitle = null;
        target.productSummary = null;
        target.vp_productImg = null;
        target.imgIndicator = null;
        target.productScrollView = null;
        target.tvPrice = null;
        target.tvOriginPrice = null;
        target.tvSold = null;
        target.tvProperty = null;
        target.shopNameContainer = null;
        target.ivAddress = null;
        target.tvService = null;
        target.rvRecommend = null;
        target.ll_dot = null;
        target.ivGoodDetailBack = null;
        target.tvGoodDetailTitleGood = null;
        target.ivProductShare = null;
        target.rlProductNavi = null;
        target.tvStore = null;
        target.ivCollect = null;
        target.ivShopCart = null;
        target.tvAddToCart = null;
        target.tvShopInfo = null;
        target.vp_productDetail = null;
        target.tl_productDetail = null;
        target.resetTop = null;
        target.rlMainbar = null;

        // Removing each listener drops the view's reference to the anonymous listener, and with it
        // the listener's reference back to the activity.
        view2131690124.setOnClickListener(null);
        view2131690124 = null;
        view2131690126.setOnClickListener(null);
        view2131690126 = null;
        view2131690127.setOnClickListener(null);
        view2131690127 = null;
        view2131689810.setOnClickListener(null);
        view2131689810 = null;
        view2131689811.setOnClickListener(null);
        view2131689811 = null;
        view2131689812.setOnClickListener(null);
        view2131689812 = null;
        view2131689805.setOnClickListener(null);
        view2131689805 = null;
        view2131689711.setOnClickListener(null);
        view2131689711 = null;
        view2131689806.setOnClickListener(null);
        view2131689806 = null;
        view2131689807.setOnClickListener(null);
        view2131689807 = null;
        view2131689808.setOnClickListener(null);
        view2131689808 = null;
        view2131690116.setOnClickListener(null);
        view2131690116 = null;
    }
}
