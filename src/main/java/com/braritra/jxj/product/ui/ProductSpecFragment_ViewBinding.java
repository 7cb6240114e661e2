/*
 * Binds ProductSpecFragment's rvSpecInfo field to the RecyclerView with id rv_specInfo under a
 * given root view, and nulls it in unbind(). A missing id makes the lookup throw; calling unbind()
 * twice throws, since target is cleared on the first call.
 */
package com.braritra.jxj.product.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritra.jxj.R;

public class ProductSpecFragment_ViewBinding implements Unbinder {
    private ProductSpecFragment target;

    @UiThread
    public ProductSpecFragment_ViewBinding(ProductSpecFragment target, View source) {
        this.target = target;

        target.rvSpecInfo = Utils.findRequiredViewAsType(source, R.id.rv_specInfo, "field 'rvSpecInfo'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSpecFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvSpecInfo = null;
    }
}
