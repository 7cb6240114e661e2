/*
 * Connects BrandShopSortViewHolder's seven view fields to the views of a shop ranking row for
 * ButterKnife. The constructor looks each view up by id in the source row and casts it to the
 * field's type. unbind clears all seven fields and the stored target, so it can succeed only once.
 */
package com.braritra.jxj.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.view.StarBar;

public class BrandShopSortAdapter$BrandShopSortViewHolder_ViewBinding implements Unbinder {
  private BrandShopSortAdapter.BrandShopSortViewHolder target;

  @UiThread
  public BrandShopSortAdapter$BrandShopSortViewHolder_ViewBinding(BrandShopSortAdapter.BrandShopSortViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, putting the field
    // name in the message; later fields are not reached.
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'itemContainer'", ViewGroup.class);
    target.ivRankMark = Utils.findRequiredViewAsType(source, R.id.iv_rank_mark, "field 'ivRankMark'", TextView.class);
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'ivShopLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.rateBar, "field 'rateBar'", StarBar.class);
    target.tvShopCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_comment_num, "field 'tvShopCommentNum'", TextView.class);
    target.tvShopCategory = Utils.findRequiredViewAsType(source, R.id.tv_shop_category, "field 'tvShopCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandShopSortAdapter.BrandShopSortViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder outlive its row without keeping the views.
    target.itemContainer = null;
    target.ivRankMark = null;
    target.ivShopLogo = null;
    target.tvShopName = null;
    target.rateBar = null;
    target.tvShopCommentNum = null;
    target.tvShopCategory = null;
  }
}
