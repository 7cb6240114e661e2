/*
 * Ties BrandSearchActivity's annotated fields to views found by id under a root view and sends
 * clicks on five of them to onViewClicked. Each lookup requires its view, so a layout missing one
 * of these ids makes construction fail with an exception naming the field. unbind reverses the
 * work: it nulls the fields, detaches the click listeners it kept references to, then lets the
 * superclass clear the toolbar bindings.
 */
package com.braritra.jxj.brand.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.braritra.jxj.R;

public class BrandSearchActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private BrandSearchActivity target;

  /**
   * Views given click listeners, kept so unbind can remove those listeners after the activity's
   * fields are cleared.
   */
  private View view2131689640;

  private View view2131689641;

  private View view2131689675;

  private View view2131689676;

  private View view2131689678;

  @UiThread
  public BrandSearchActivity_ViewBinding(BrandSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandSearchActivity_ViewBinding(final BrandSearchActivity target, View source) {
    // The superclass binds the shared toolbar views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_search_shop, "field 'etSearchShop' and method 'onViewClicked'");
    target.etSearchShop = Utils.castView(view, R.id.et_search_shop, "field 'etSearchShop'", EditText.class);
    view2131689640 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_text, "field 'ivDeleteText' and method 'onViewClicked'");
    target.ivDeleteText = Utils.castView(view, R.id.iv_delete_text, "field 'ivDeleteText'", ImageView.class);
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.layBar = Utils.findRequiredViewAsType(source, R.id.layBar, "field 'layBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_category, "field 'tvSortCategory' and method 'onViewClicked'");
    target.tvSortCategory = Utils.castView(view, R.id.tv_sort_category, "field 'tvSortCategory'", TextView.class);
    view2131689675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise_sort, "field 'tvPraiseSort' and method 'onViewClicked'");
    target.tvPraiseSort = Utils.castView(view, R.id.tv_praise_sort, "field 'tvPraiseSort'", TextView.class);
    view2131689676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_screen, "field 'tvSortScreen' and method 'onViewClicked'");
    target.tvSortScreen = Utils.castView(view, R.id.tv_sort_screen, "field 'tvSortScreen'", TextView.class);
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vDivider is declared as a plain View, so no cast is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", FrameLayout.class);
    target.rvShop = Utils.findRequiredViewAsType(source, R.id.rv_brand_shop, "field 'rvShop'", XRecyclerView.class);
    target.brandSearchContainer = Utils.findRequiredViewAsType(source, R.id.brandSearchContainer, "field 'brandSearchContainer'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrandSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchShop = null;
    target.ivDeleteText = null;
    target.layBar = null;
    target.tvSortCategory = null;
    target.tvPraiseSort = null;
    target.tvSortScreen = null;
    target.vDivider = null;
    target.sortContainer = null;
    target.rvShop = null;
    target.brandSearchContainer = null;
    target.llEmpty = null;

    // Removing each listener breaks its link back to the activity once the bindings are cleared.
    view2131689640.setOnClickListener(null);
    view2131689640 = null;
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689675.setOnClickListener(null);
    view2131689675 = null;
    view2131689676.setOnClickListener(null);
    view2131689676 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;

    // The superclass clears its toolbar bindings last, after this class has released its own.
    super.unbind();
  }
}
