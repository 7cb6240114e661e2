/*
 * Binds ProductImgDetailFragment's rvProductDetail field to the RecyclerView with id
 * rv_productDetail under a given root view, and nulls it again in unbind(). The lookup throws if
 * that id is missing; unbind() may run once, since a second call finds target null and throws.
 */
package com.braritra.jxj.product.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritra.jxj.R;

public class ProductImgDetailFragment_ViewBinding implements Unbinder {
    private ProductImgDetailFragment target;

    @UiThread
    public ProductImgDetailFragment_ViewBinding(ProductImgDetailFragment target, View source) {
        this.target = target;

        target.rvProductDetail = Utils.findRequiredViewAsType(source, R.id.rv_productDetail, "field 'rvProductDetail'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductImgDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvProductDetail = null;
    }
}
