/*
 * Binds a flat list of order rows into a RecyclerView, where each order appears as a header row,
 * one or more product rows and a footer row, chosen by each bean's getType() value. The header and
 * the footer both read the bean's service state first. When it is zero they fall back to the buyer
 * state, and for buyer state 4 to the vendor state, to pick the status label and which footer
 * buttons show. Footer buttons either open another screen through NavigationHelper, show a
 * CommonDialog whose confirm posts an EventBus event carrying the order uid, or start payment
 * through atOncePayment, whose popup posts a WeChat or Alipay event. The list is kept by
 * reference, and getOrderCount and getSameShopProduct scan it in full.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.OrderListBean;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.event.AliPaymentEvent;
import com.braritra.jxj.home.event.CancelOrderEvent;
import com.braritra.jxj.home.event.ConfirmGoodsEvent;
import com.braritra.jxj.home.event.DelayGoodsEvent;
import com.braritra.jxj.home.event.DeleteOrderEvent;
import com.braritra.jxj.home.event.WxPaymentEvent;
import com.braritra.jxj.home.ui.ApplyRefundMoneyActivity;
import com.braritra.jxj.home.ui.OrderEvaluateActivity;
import com.braritra.jxj.home.ui.OrderInformationActivity;
import com.braritra.jxj.interfaces.DialogClickListener;
import com.braritra.jxj.widget.dialog.CommonDialog;
import com.braritra.jxj.widget.dialog.PayWayPopuWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity act;
    /**
     * Shared with the caller rather than copied; every row type reads from it by adapter position.
     */
    private List<OrderListBean> orderdata;
    /**
     * Created once from the activity so every onCreateViewHolder call reuses it.
     */
    private LayoutInflater mLayoutInflater;

    public MyOrderAdapter(Activity act, List<OrderListBean> orderdata) {
        this.act = act;
        this.orderdata = orderdata;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps view types to holders: 1 inflates the header layout, 2 the product layout, and
        // every other value, such as 0 or 3, the footer layout.
        return viewType == 1 ? new OrderTopHolder(mLayoutInflater.inflate(R.layout.item_infomation_order_top, parent, false))
                : viewType == 2 ? new OrderCenterHolder(mLayoutInflater.inflate(R.layout.item_infomation_order_center, parent, false))
                : new OrderBottomHolder(mLayoutInflater.inflate(R.layout.item_infomation_order_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header rows show the store name and a status label; a non-zero service state overrides
        // the buyer state entirely.
        if (holder instanceof OrderTopHolder) {
            ((OrderTopHolder) holder).tv_store_name.setText(orderdata.get(position).getStoreName());
            ((OrderTopHolder) holder).tv_oredrstate.setVisibility(View.VISIBLE);
            // Service states 1 to 3 all read 退款中 (refund in progress), and 4 reads 退款成功 (refund
            // succeeded).
            if (orderdata.get(position).getServiceState() != 0) {
                switch (orderdata.get(position).getServiceState()) {
                    case 1:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("退款中");
                        break;
                    case 2:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("退款中");
                        break;
                    case 3:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("退款中");
                        break;
                    case 4:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("退款成功");
                        break;
                    // Hidden here; each bind makes the view visible again before this switch, so
                    // a recycled header shows its state for later rows.
                    default:
                        ((OrderTopHolder) holder).tv_oredrstate.setVisibility(View.GONE);
                        break;
                }
            } else {
                // With no service state the label follows the buyer state. For example, buyer
                // state 3 shows 待发货 (awaiting shipment), while 0 or any value above 6 falls to
                // 交易完成 (transaction complete).
                switch (orderdata.get(position).getBuyerState()) {
                    case 1:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("待付款");
                        break;
                    case 2:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("已取消");
                        break;
                    case 3:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("待发货");
                        break;
                    case 4:
                        // Buyer state 4 splits on vendor state: only 6 shows 已送达 (delivered), and
                        // 5 and every other vendor state show 待收货 (awaiting receipt).
                        if (orderdata.get(position).getVenderState() == 5) {
                            ((OrderTopHolder) holder).tv_oredrstate.setText("待收货");
                        } else if (orderdata.get(position).getVenderState() == 6) {
                            ((OrderTopHolder) holder).tv_oredrstate.setText("已送达");
                        } else {
                            ((OrderTopHolder) holder).tv_oredrstate.setText("待收货");
                        }
                        break;
                    case 5:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("待评价");
                        break;
                    case 6:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("已评价");
                        break;
                    default:
                        ((OrderTopHolder) holder).tv_oredrstate.setText("交易完成");
                        break;
                }
            }


        } else if (holder instanceof OrderCenterHolder) {
            // Product rows; the same drawable serves as the placeholder while loading and as the
            // image on load failure, and Glide.with(act) ties the request to the activity's
            // lifecycle.
            Glide.with(act).load(orderdata.get(position).getPic())
                    .placeholder(R.mipmap.iv_default_shop)
                    .error(R.mipmap.iv_default_shop).into(((OrderCenterHolder) holder).iv_shop_icon);
            ((OrderCenterHolder) holder).tv_title.setText(orderdata.get(position).getSpuName());
            ((OrderCenterHolder) holder).tv_des.setText(orderdata.get(position).getSkuName());
            ((OrderCenterHolder) holder).tv_shop_number.setText(String.format(act.getResources().getString(R.string.shop_number), orderdata.get(position).getCnt()));
            // Equal prices show only the discounted price; otherwise the original price is also
            // shown, struck through. Both branches set both visibilities so a recycled row never
            // keeps the other case's layout.
            if (orderdata.get(position).getDiscountPrice() == orderdata.get(position).getPrice()) {
                ((OrderCenterHolder) holder).tv_oldprice.setVisibility(View.GONE);
                ((OrderCenterHolder) holder).tv_nowprice.setVisibility(View.VISIBLE);
                ((OrderCenterHolder) holder).tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money, CommonMethod.getPriceString(orderdata.get(position).getDiscountPrice()))));
            } else {
                ((OrderCenterHolder) holder).tv_oldprice.setVisibility(View.VISIBLE);
                ((OrderCenterHolder) holder).tv_nowprice.setVisibility(View.VISIBLE);
                ((OrderCenterHolder) holder).tv_oldprice.setText(String.format(act.getResources().getString(R.string.count_money, CommonMethod.getPriceString(orderdata.get(position).getPrice()))));
                ((OrderCenterHolder) holder).tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money, CommonMethod.getPriceString(orderdata.get(position).getDiscountPrice()))));
                ((OrderCenterHolder) holder).tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Tapping a product row opens the order detail screen for this row's uid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // serviceState is put in the bundle only when non-zero, so for orders without
                    // one the key is absent rather than 0.
                    if (orderdata.get(position).getServiceState() != 0) {
                        bundle.putInt("serviceState", orderdata.get(position).getServiceState());
                    }
                    bundle.putLong("order_id", orderdata.get(position).getUid());
                    NavigationHelper.slideActivity(act, OrderInformationActivity.class, bundle, false);
                }
            });
        } else if (holder instanceof OrderBottomHolder) {
            // Create mode 2 shows the tv_guide_send tag; any other mode hides it.
            if (orderdata.get(position).getCreateMode() == 2) {
                ((OrderBottomHolder) holder).tv_guide_send.setVisibility(View.VISIBLE);
            } else {
                ((OrderBottomHolder) holder).tv_guide_send.setVisibility(View.GONE);
            }
            ((OrderBottomHolder) holder).tv_order_money.setText(String.format(act.getResources().getString(R.string.order_infomation_count_line, orderdata.get(position).getProductcnt(), CommonMethod.getPriceString(orderdata.get(position).getBillPrice()))));
            ((OrderBottomHolder) holder).rl_order_shop_bottom.setVisibility(View.VISIBLE);
            // The footer has three button slots: left (tv_delete_order_left), middle
            // (tv_delete_order) and right (tv_payfor_order). Service states 1 to 3 hide the whole
            // bar, and 4 leaves only the middle button, labelled 删除订单 (delete order).
            if (orderdata.get(position).getServiceState() != 0) {
                switch (orderdata.get(position).getServiceState()) {
                    case 1:
                        ((OrderBottomHolder) holder).rl_order_shop_bottom.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((OrderBottomHolder) holder).rl_order_shop_bottom.setVisibility(View.GONE);
                        break;
                    case 3:
                        ((OrderBottomHolder) holder).rl_order_shop_bottom.setVisibility(View.GONE);
                        break;
                    case 4:
                        ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setText("删除订单");
                        break;
                    default:
                        break;
                }
            } else {
                // Without a service state the buyer state picks the buttons. State 1 shows the
                // left 取消订单 (cancel) and the right 立即支付 (pay now). States 2 and 7 show only the
                // middle delete button. State 3 shows the middle 取消订单, whose click opens the
                // refund screen.
                switch (orderdata.get(position).getBuyerState()) {
                    case 1:
                        ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setText("立即支付");
                        ((OrderBottomHolder) holder).tv_delete_order_left.setText("取消订单");
                        break;
                    case 2:
                        ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setText("删除订单");
                        break;
                    case 3:
                        ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setText("取消订单");
                        break;
                    case 4:
                        // Buyer state 4 always shows the right 确认收货 (confirm receipt). Only vendor
                        // state 6 with getExtend() at zero or below adds the left 延迟收货 (delay
                        // receipt) button.
                        if (orderdata.get(position).getVenderState() == 5) {
                            ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                            ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.GONE);
                            ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.VISIBLE);
                            ((OrderBottomHolder) holder).tv_payfor_order.setText("确认收货");
                        } else if (orderdata.get(position).getVenderState() == 6) {
                            if (orderdata.get(position).getExtend() > 0) {
                                ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                                ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.GONE);
                                ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.VISIBLE);
                                ((OrderBottomHolder) holder).tv_payfor_order.setText("确认收货");
                            } else {
                                ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.VISIBLE);
                                ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.GONE);
                                ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.VISIBLE);
                                ((OrderBottomHolder) holder).tv_payfor_order.setText("确认收货");
                                ((OrderBottomHolder) holder).tv_delete_order_left.setText("延迟收货");
                            }
                        } else {
                            ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                            ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.GONE);
                            ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.VISIBLE);
                            ((OrderBottomHolder) holder).tv_payfor_order.setText("确认收货");
                        }
                        break;
                    // Buyer state 5 shows only the right 评价 (review) button; state 6 below hides
                    // the whole bar.
                    case 5:
                        ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setText("评价");
                        break;
                    case 6:
                        ((OrderBottomHolder) holder).rl_order_shop_bottom.setVisibility(View.GONE);
                        break;
                    case 7:
                        ((OrderBottomHolder) holder).tv_delete_order_left.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setVisibility(View.VISIBLE);
                        ((OrderBottomHolder) holder).tv_payfor_order.setVisibility(View.GONE);
                        ((OrderBottomHolder) holder).tv_delete_order.setText("删除订单");
                        break;
                    default:
                        break;
                }
            }

            ((OrderBottomHolder) holder).tv_payfor_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (orderdata.get(position).getBuyerState()) {
                        case 1:
                            // Payment does not post an event directly; it goes through the
                            // pay-method popup first.
                            atOncePayment(orderdata.get(position).getUid());
                            break;
                        case 4:
                            // Confirming posts ConfirmGoodsEvent with the order uid, and
                            // cancelling does nothing.
                            new CommonDialog(act, "取消", "确定", "你确认已经收到货物了吗？", new DialogClickListener() {
                                @Override
                                public void confirmClick() {
                                    EventBus.getDefault().post(new ConfirmGoodsEvent(orderdata.get(position).getUid()));
                                }

                                @Override
                                public void cancelClick() {

                                }
                            }, true, true, false, false, 0.86f, 17.0f).show();
                            break;
                        case 5:
                            // The review screen receives only the order uid under order_id.
                            Bundle bundle = new Bundle();
                            bundle.putLong("order_id", orderdata.get(position).getUid());
                            NavigationHelper.slideActivity(act, OrderEvaluateActivity.class, bundle, false);
                            break;
                    }
                }
            });

            ((OrderBottomHolder) holder).tv_delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-zero service state maps to 0 so it lands in default. So the
                    // service-state-4 button and buyer states 2 and 7 go to the delete dialog,
                    // while buyer state 3 (labelled cancel) opens ApplyRefundMoneyActivity.
                    switch (orderdata.get(position).getServiceState() != 0 ? 0 : orderdata.get(position).getBuyerState()) {
                        case 3:
                            Bundle bundle = new Bundle();
                            bundle.putLong("order_id", orderdata.get(position).getUid());
                            NavigationHelper.slideActivity(act, ApplyRefundMoneyActivity.class, bundle, false);
                            break;
                        default:
                            // Nothing is deleted here; confirming only posts DeleteOrderEvent for
                            // an EventBus subscriber to handle.
                            new CommonDialog(act, "取消", "确定", "删除订单后，将不再显示订单！", new DialogClickListener() {
                                @Override
                                public void confirmClick() {
                                    EventBus.getDefault().post(new DeleteOrderEvent(orderdata.get(position).getUid()));
                                }

                                @Override
                                public void cancelClick() {

                                }
                            }, true, true, false, false, 0.86f, 17.0f).show();
                            break;
                    }
                }
            });
            ((OrderBottomHolder) holder).tv_delete_order_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On an empty list the click does nothing. Buyer state 1 asks to cancel an
                    // unpaid order and 4 asks to delay receipt, and each posts its event only on
                    // confirm.
                    if (orderdata.size() > 0) {
                        switch (orderdata.get(position).getBuyerState()) {
                            case 1:
                                new CommonDialog(act, "取消", "确定", "订单还未付款，确定要取消吗？", new DialogClickListener() {
                                    @Override
                                    public void confirmClick() {
                                        EventBus.getDefault().post(new CancelOrderEvent(orderdata.get(position).getUid()));
                                    }

                                    @Override
                                    public void cancelClick() {

                                    }
                                }, true, true, false, false, 0.86f, 17.0f).show();
                                break;
                            case 4:
                                // The dialog says each order can be delayed once. The adapter
                                // enforces that only through the getExtend() check that decides
                                // whether this button shows.
                                new CommonDialog(act, "取消", "确定", "每笔订单只能延迟一次哦！", new DialogClickListener() {
                                    @Override
                                    public void confirmClick() {
                                        EventBus.getDefault().post(new DelayGoodsEvent(orderdata.get(position).getUid()));
                                    }

                                    @Override
                                    public void cancelClick() {

                                    }
                                }, true, true, false, false, 0.86f, 17.0f).show();
                                break;
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Returns the list size; an empty list gives 0.
        return orderdata.size() == 0 ? 0 : orderdata.size();
    }

    /**
     * Header row views, looked up once per inflated view so every later bind reuses them.
     */
    class OrderTopHolder extends RecyclerView.ViewHolder {
        TextView tv_store_name;
        ImageView iv_store_icon;
        TextView tv_oredrstate;
        TextView tv_orderid;

        public OrderTopHolder(View itemView) {
            super(itemView);
            iv_store_icon = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_oredrstate = (TextView) itemView.findViewById(R.id.tv_oredrstate);
            tv_orderid = (TextView) itemView.findViewById(R.id.tv_orderid);
        }
    }

    /**
     * Product row views; tv_oldprice is the one whose paint flags are changed for strike-through.
     */
    class OrderCenterHolder extends RecyclerView.ViewHolder {
        ImageView iv_shop_icon;
        TextView tv_nowprice;
        TextView tv_oldprice;
        TextView tv_title;
        TextView tv_des;
        TextView tv_shop_number;

        public OrderCenterHolder(View itemView) {
            super(itemView);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_oldprice = (TextView) itemView.findViewById(R.id.tv_oldprice);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_shop_number = (TextView) itemView.findViewById(R.id.tv_shop_number);
        }
    }

    /**
     * Footer row views; rl_order_shop_bottom contains the buttons, so hiding it hides all three at
     * once.
     */
    class OrderBottomHolder extends RecyclerView.ViewHolder {
        TextView tv_order_money;
        TextView tv_delete_order_left;
        TextView tv_payfor_order;
        TextView tv_delete_order;
        RelativeLayout rl_order_shop_bottom;
        TextView tv_guide_send;

        public OrderBottomHolder(View itemView) {
            super(itemView);
            rl_order_shop_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_order_shop_bottom);
            tv_guide_send = (TextView) itemView.findViewById(R.id.tv_guide_send);
            tv_order_money = (TextView) itemView.findViewById(R.id.tv_order_money);
            tv_delete_order = (TextView) itemView.findViewById(R.id.tv_delete_order);
            tv_payfor_order = (TextView) itemView.findViewById(R.id.tv_payfor_order);
            tv_delete_order_left = (TextView) itemView.findViewById(R.id.tv_delete_order_left);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the bean, so the list must already be flattened into
        // header, product and footer entries in display order.
        return orderdata.get(position).getType();
    }

    //得到相同的店铺数据
    public List<OrderListBean> getSameShopProduct(int shopid) {
        // A linear scan keeps every row of any type whose store id equals shopid, in list order;
        // no match gives an empty list.
        List<OrderListBean> playdata = new ArrayList<OrderListBean>();
        for (int i = 0; i < orderdata.size(); i++) {
            if (orderdata.get(i).getStoreId() == shopid) {
                playdata.add(orderdata.get(i));
            }
        }
        return playdata;
    }

    //已加载的订单数（每个订单一行头部）
    public int getOrderCount() {
        // Counts only type-1 rows, so an order with several product rows counts once; for example,
        // types 1,2,2,3,1,2,3 give 2.
        int count = 0;
        for (int i = 0; i < orderdata.size(); i++) {
            if (orderdata.get(i).getType() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Holds the most recent popup; each atOncePayment call replaces it, and the pay clicks dismiss
     * whatever is stored here when clicked.
     */
    PayWayPopuWindow payWayPopuWindow;

    /**
     * 立即支付
     */
    public void atOncePayment(final long orderid) {
        // The background is dimmed to 0.4 alpha while the popup shows. The dismiss listener
        // restores it to 1, and both pay clicks dismiss, so each of these exits undims it.
        payWayPopuWindow = new PayWayPopuWindow(act);
        CommonMethod.setBgAlpha(act, 0.4f);
        // Anchored to the activity's decor view at bottom center with no offset.
        payWayPopuWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        payWayPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonMethod.setBgAlpha(act, 1f);
            }
        });
        payWayPopuWindow.setOnWXPayClickListener(new PayWayPopuWindow.OnWXPayClickListener() {
            @Override
            public void onWXPayClick() {
                // Only the order uid is posted; a subscriber to WxPaymentEvent carries out the
                // payment.
                EventBus.getDefault().post(new WxPaymentEvent(orderid));
                payWayPopuWindow.dismiss();
            }
        });
        payWayPopuWindow.setOnAliPayClickListener(new PayWayPopuWindow.OnAliPayClickListener() {
            @Override
            public void onAliPayClick() {
                // Same as the WeChat path but posts AliPaymentEvent before dismissing.
                EventBus.getDefault().post(new AliPaymentEvent(orderid));
                payWayPopuWindow.dismiss();
            }
        });
    }
}
