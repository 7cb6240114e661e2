/*
 * Assigns the activity's view fields from views found by id under a root view, and routes clicks
 * on the search box and the three sort labels to onViewClicked. The one-argument constructor uses
 * the window's decor view as that root, and the superclass constructor binds the base toolbar
 * fields first. unbind undoes every assignment and listener, and a second call throws because
 * target is already null.
 */
package com.braritra.jxj.brand.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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
import com.braritra.jxj.brand.view.HeaderScrollView;

public class BrandActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BrandActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners.
   */
  private View etSearchView;
  private View tvSortCategoryView;
  private View tvPraiseSortView;
  private View tvSortScreenView;

  @UiThread
  public BrandActivity_ViewBinding(BrandActivity target) {
    // The decor view as the root lets any id in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandActivity_ViewBinding(final BrandActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollView'", HeaderScrollView.class);
    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'ivBrandLogo'", ImageView.class);
    // Clickable views are looked up once as a plain View and then cast, so that the same instance
    // gets the listener; the description string names both the field and the method for the error
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable runs on the
    // main thread, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvEnter = Utils.findRequiredViewAsType(source, R.id.rv_enter, "field 'rvEnter'", RecyclerView.class);
    target.rvShop = Utils.findRequiredViewAsType(source, R.id.rv_brand_shop, "field 'rvShop'", XRecyclerView.class);
    target.layBar = Utils.findRequiredViewAsType(source, R.id.layBar, "field 'layBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_category, "field 'tvSortCategory' and method 'onViewClicked'");
    target.tvSortCategory = Utils.castView(view, R.id.tv_sort_category, "field 'tvSortCategory'", TextView.class);
    tvSortCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise_sort, "field 'tvPraiseSort' and method 'onViewClicked'");
    target.tvPraiseSort = Utils.castView(view, R.id.tv_praise_sort, "field 'tvPraiseSort'", TextView.class);
    tvPraiseSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_screen, "field 'tvSortScreen' and method 'onViewClicked'");
    target.tvSortScreen = Utils.castView(view, R.id.tv_sort_screen, "field 'tvSortScreen'", TextView.class);
    tvSortScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vDivider is declared as a plain View, so no cast is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", FrameLayout.class);
    target.brandContainer = Utils.findRequiredViewAsType(source, R.id.brandContainer, "field 'brandContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrandActivity target = this.target;
    // Calling unbind twice fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.ivBrandLogo = null;
    target.etSearch = null;
    target.rvEnter = null;
    target.rvShop = null;
    target.layBar = null;
    target.tvSortCategory = null;
    target.tvPraiseSort = null;
    target.tvSortScreen = null;
    target.vDivider = null;
    target.sortContainer = null;
    target.brandContainer = null;

    // Clearing the listeners drops the views' references to the activity through the click
    // callbacks.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    tvSortCategoryView.setOnClickListener(null);
    tvSortCategoryView = null;
    tvPraiseSortView.setOnClickListener(null);
    tvPraiseSortView = null;
    tvSortScreenView.setOnClickListener(null);
    tvSortScreenView = null;

    // The superclass clears its toolbar bindings last, after this class's fields.
    super.unbind();
  }
}
