/*
 * Binds five views of BrandInfoActivity's layout to its fields on top of the parent toolbar
 * binding, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the root to search. findRequiredViewAsType throws if an id is missing from the layout or
 * has the wrong view type. unbind clears target first, so a second call throws, and it nulls its
 * own fields before handing off to super.unbind.
 */
package com.braritra.jxj.brand.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.braritra.jxj.R;

public class BrandInfoActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private BrandInfoActivity target;

  @UiThread
  public BrandInfoActivity_ViewBinding(BrandInfoActivity target) {
    // Needs the content view to be set already, otherwise the lookups in the two-argument
    // constructor fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandInfoActivity_ViewBinding(BrandInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvBrandIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_brand_introduce, "field 'tvBrandIntroduce'", TextView.class);
    target.tvBusinessScope = Utils.findRequiredViewAsType(source, R.id.tv_business_scope, "field 'tvBusinessScope'", TextView.class);
    target.tvBrandAddress = Utils.findRequiredViewAsType(source, R.id.tv_brand_address, "field 'tvBrandAddress'", TextView.class);
    target.ivBrandAddress = Utils.findRequiredViewAsType(source, R.id.iv_brand_address, "field 'ivBrandAddress'", ImageView.class);
    target.tvServiceInsure = Utils.findRequiredViewAsType(source, R.id.tv_service_insure, "field 'tvServiceInsure'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrandIntroduce = null;
    target.tvBusinessScope = null;
    target.tvBrandAddress = null;
    target.ivBrandAddress = null;
    target.tvServiceInsure = null;

    super.unbind();
  }
}
