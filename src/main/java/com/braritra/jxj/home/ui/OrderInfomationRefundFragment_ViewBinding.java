/*
 * Binds the seven view fields of OrderInfomationRefundFragment from an inflated view. The
 * constructor looks up each id and assigns it; unbind sets the fields back to null and forgets the
 * target.
 */
package com.braritra.jxj.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritra.jxj.R;

public class OrderInfomationRefundFragment_ViewBinding implements Unbinder {
  private OrderInfomationRefundFragment target;

  @UiThread
  public OrderInfomationRefundFragment_ViewBinding(OrderInfomationRefundFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, naming the field in the message.
    target.rvApplyshop = Utils.findRequiredViewAsType(source, R.id.rv_applyshop, "field 'rvApplyshop'", RecyclerView.class);
    target.rvProgress = Utils.findRequiredViewAsType(source, R.id.rv_progress, "field 'rvProgress'", RecyclerView.class);
    target.tvOrderstate = Utils.findRequiredViewAsType(source, R.id.tv_orderstate, "field 'tvOrderstate'", TextView.class);
    target.ivOrderstate = Utils.findRequiredViewAsType(source, R.id.iv_orderstate, "field 'ivOrderstate'", ImageView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tvInstruction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfomationRefundFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding never touches
    // the fragment again.
    this.target = null;

    target.rvApplyshop = null;
    target.rvProgress = null;
    target.tvOrderstate = null;
    target.ivOrderstate = null;
    target.tvReason = null;
    target.tvMoney = null;
    target.tvInstruction = null;
  }
}
