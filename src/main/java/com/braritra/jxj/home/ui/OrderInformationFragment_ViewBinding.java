/*
 * Attaches the views of an order-detail layout to the view fields of an OrderInformationFragment,
 * and later detaches them. The constructor looks up each resource id in the hierarchy under the
 * given root view and stores the result in the matching field of the target. unbind clears those
 * same fields and drops the target, so the binding no longer reaches the fragment's views. The
 * constructor must run before any of those fields are read, and unbind may succeed only once per
 * binding.
 */
package com.braritra.jxj.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.widget.CircleImageView;

public class OrderInformationFragment_ViewBinding implements Unbinder {
  /**
   * Receives the views; it stays set until unbind, where null marks the binding as cleared.
   */
  private OrderInformationFragment target;

  @UiThread
  public OrderInformationFragment_ViewBinding(OrderInformationFragment target, View source) {
    this.target = target;

    // Every lookup is required: Butter Knife's Utils throws when the id is absent or the view is
    // not of the given class, and the quoted text names the field in that error. A layout change
    // therefore fails here at bind time rather than as a later null dereference.
    target.tvDeleteOrderRight = Utils.findRequiredViewAsType(source, R.id.tv_delete_order_right, "field 'tvDeleteOrderRight'", TextView.class);
    target.tvPayforOrderRight = Utils.findRequiredViewAsType(source, R.id.tv_payfor_order_right, "field 'tvPayforOrderRight'", TextView.class);
    target.tvDeleteOrderLeft = Utils.findRequiredViewAsType(source, R.id.tv_delete_order_left, "field 'tvDeleteOrderLeft'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.tvSendway = Utils.findRequiredViewAsType(source, R.id.tv_sendway, "field 'tvSendway'", TextView.class);
    target.tvGoodsPeople = Utils.findRequiredViewAsType(source, R.id.tv_goods_people, "field 'tvGoodsPeople'", TextView.class);
    target.tvGoodsAddress = Utils.findRequiredViewAsType(source, R.id.tv_goods_address, "field 'tvGoodsAddress'", TextView.class);
    target.tvGoodsPhone = Utils.findRequiredViewAsType(source, R.id.tv_goods_phone, "field 'tvGoodsPhone'", TextView.class);
    // ivGuideHead and rateBar expect the app's own CircleImageView and StarBar widgets, so the
    // layout must use those classes or subclasses for these ids.
    target.ivGuideHead = Utils.findRequiredViewAsType(source, R.id.iv_guide_head, "field 'ivGuideHead'", CircleImageView.class);
    target.tvGuideName = Utils.findRequiredViewAsType(source, R.id.tv_guide_name, "field 'tvGuideName'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvShopMoney = Utils.findRequiredViewAsType(source, R.id.tv_shop_money, "field 'tvShopMoney'", TextView.class);
    target.tvSendMoney = Utils.findRequiredViewAsType(source, R.id.tv_send_money, "field 'tvSendMoney'", TextView.class);
    target.tvInvoiceMoney = Utils.findRequiredViewAsType(source, R.id.tv_invoice_money, "field 'tvInvoiceMoney'", TextView.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.rvOrderData = Utils.findRequiredViewAsType(source, R.id.rv_order_data, "field 'rvOrderData'", RecyclerView.class);
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.rateBar, "field 'rateBar'", StarBar.class);
    target.tvDeleteOrderMostleft = Utils.findRequiredViewAsType(source, R.id.tv_delete_order_mostleft, "field 'tvDeleteOrderMostleft'", TextView.class);
    target.tvOrderstate = Utils.findRequiredViewAsType(source, R.id.tv_orderstate, "field 'tvOrderstate'", TextView.class);
    target.ivOrderstate = Utils.findRequiredViewAsType(source, R.id.iv_orderstate, "field 'ivOrderstate'", ImageView.class);
    target.llNormalOrder = Utils.findRequiredViewAsType(source, R.id.ll_normal_order, "field 'llNormalOrder'", LinearLayout.class);
    target.rvApplyshop = Utils.findRequiredViewAsType(source, R.id.rv_applyshop, "field 'rvApplyshop'", RecyclerView.class);
    target.rvProgress = Utils.findRequiredViewAsType(source, R.id.rv_progress, "field 'rvProgress'", RecyclerView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tvInstruction'", TextView.class);
    target.llRefundOrder = Utils.findRequiredViewAsType(source, R.id.ll_refund_order, "field 'llRefundOrder'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderInformationFragment target = this.target;
    // The target is read into a local and the field is nulled before any view is cleared, so a
    // second call finds null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 27 fields set in the constructor are nulled here in the same order, so a new binding
    // needs a line in both places.
    target.tvDeleteOrderRight = null;
    target.tvPayforOrderRight = null;
    target.tvDeleteOrderLeft = null;
    target.rlBottomBar = null;
    target.tvSendway = null;
    target.tvGoodsPeople = null;
    target.tvGoodsAddress = null;
    target.tvGoodsPhone = null;
    target.ivGuideHead = null;
    target.tvGuideName = null;
    target.tvOrderMoney = null;
    target.tvShopMoney = null;
    target.tvSendMoney = null;
    target.tvInvoiceMoney = null;
    target.rvOrder = null;
    target.rvOrderData = null;
    target.rateBar = null;
    target.tvDeleteOrderMostleft = null;
    target.tvOrderstate = null;
    target.ivOrderstate = null;
    target.llNormalOrder = null;
    target.rvApplyshop = null;
    target.rvProgress = null;
    target.tvReason = null;
    target.tvMoney = null;
    target.tvInstruction = null;
    target.llRefundOrder = null;
  }
}
