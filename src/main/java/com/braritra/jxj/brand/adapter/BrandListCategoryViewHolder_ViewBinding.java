/*
 * Fills and clears the holder's category-name field for ButterKnife. The constructor looks the
 * TextView up in the source row. unbind drops both that reference and the target, so a second
 * unbind throws.
 */
package com.braritra.jxj.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritra.jxj.R;

public class BrandListCategoryViewHolder_ViewBinding implements Unbinder {
  private BrandListCategoryViewHolder target;

  @UiThread
  public BrandListCategoryViewHolder_ViewBinding(BrandListCategoryViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, naming the field in the message.
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandListCategoryViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
  }
}
