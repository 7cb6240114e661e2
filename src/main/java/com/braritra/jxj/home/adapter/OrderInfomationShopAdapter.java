/*
 * Binds a flat list of order line items to RecyclerView rows and groups consecutive items that
 * share a store id into one card. The store header appears on the first item of each run, and the
 * bottom background and total line appear on the last. Each row shows the product image, names,
 * quantity, price and a refund label. Tapping a row opens the product detail screen, and tapping
 * the store header opens the shop screen. Grouping compares each item only with its neighbours, so
 * items of one store must be adjacent in the list to share a header.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.OrderDetailsBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.product.ui.ProductDetailActivity;

import java.util.List;

public class OrderInfomationShopAdapter extends RecyclerView.Adapter<OrderInfomationShopAdapter.OrderShopHolder> {

    /**
     * The activity serves as the Glide context, as the source of format strings and as the origin
     * for navigation.
     */
    private Activity act;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, so the adapter sees whatever the caller's list holds at bind time.
     */
    private List<OrderDetailsBean> orderdata;

    public OrderInfomationShopAdapter(Activity act,List<OrderDetailsBean> orderdata){
        this.act = act;
        this.orderdata = orderdata;
        mLayoutInflater = LayoutInflater.from(act);
    }
    @Override
    public OrderShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false resolves the item's layout params, while
        // RecyclerView attaches the view itself.
        return new OrderShopHolder(mLayoutInflater.inflate(R.layout.item_infomation_shop_order,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderShopHolder holder, final int position) {
        // The store header is shown only on the first item of each store group
        if (position > 0) {
            // With store ids [5, 5, 7], position 1 matches position 0 and hides its header, while
            // positions 0 and 2 show one. Both branches set visibility because holders are
            // recycled: a holder that hid its header before may now need to show it.
            if (orderdata.get(position).getStoreId() == orderdata.get(position-1).getStoreId()) {
                holder.rl_ordershop_header.setVisibility(View.GONE);
            }else {
                holder.rl_ordershop_header.setVisibility(View.VISIBLE);
            }
        }else {
            holder.rl_ordershop_header.setVisibility(View.VISIBLE);
        }
        // The last item of each store group gets the bottom background and the total line
        if (position < orderdata.size()-1) {
            // With store ids [5, 5, 7], position 0 gets the middle background with no total,
            // position 1 ends its run and gets the bottom background and total, and position 2 is
            // the last index and takes the branch below.
            if (orderdata.get(position).getStoreId() == orderdata.get(position+1).getStoreId()) {
                holder.ll_ordershop_item.setBackgroundResource(R.drawable.module_center_bg);
                holder.tv_order_money.setVisibility(View.GONE);
            }else {
                holder.ll_ordershop_item.setBackgroundResource(R.drawable.module_bottom_bg);
                holder.tv_order_money.setVisibility(View.VISIBLE);
            }
        }else {
            // The outer else runs only for the last index, which always closes a group.
            if (position == orderdata.size()-1){
                holder.ll_ordershop_item.setBackgroundResource(R.drawable.module_bottom_bg);
                holder.tv_order_money.setVisibility(View.VISIBLE);
            }
        }

        // State 0 hides the label, states 1 to 3 show a refund-in-progress text, and state 4 shows
        // a refund-succeeded text.
        if (orderdata.get(position).getServiceState() == 0) {
            holder.tv_oredrstate.setVisibility(View.GONE);
        }else {
            switch (orderdata.get(position).getServiceState()) {
                case 1:
                case 2:
                case 3:
                    holder.tv_oredrstate.setVisibility(View.VISIBLE);
                    holder.tv_oredrstate.setText("退款中");
                    break;
                case 4:
                    holder.tv_oredrstate.setVisibility(View.VISIBLE);
                    holder.tv_oredrstate.setText("退款成功");
                    break;
            }
        }

        // The same default image is shown while loading and when the load fails.
        Glide.with(act).load(orderdata.get(position).getPic()).placeholder(R.mipmap.iv_default_shop).error(R.mipmap.iv_default_shop).into(holder.iv_shop_icon);
        holder.tv_store_name.setText(orderdata.get(position).getStoreName());
        holder.tv_title.setText(orderdata.get(position).getSpuName());
        holder.tv_des.setText(orderdata.get(position).getSkuName());
        holder.tv_shop_number.setText(String.format(act.getResources().getString(R.string.shop_number),orderdata.get(position).getCnt()));
        // The total line is filled from the store-level product count and bill price. It shows
        // only on the last row of a group, so only that row's values are seen.
        holder.tv_order_money.setText(String.format(act.getResources().getString(R.string.order_infomation_count_line,orderdata.get(position).getProductcnt(),CommonMethod.getPriceString(orderdata.get(position).getBillPrice()))));
        // When the discount price equals the list price, only the current price shows. Otherwise
        // the list price is also shown, struck through.
        if (orderdata.get(position).getDiscountPrice() == orderdata.get(position).getPrice()) {
            holder.tv_oldprice.setVisibility(View.GONE);
            holder.tv_nowprice.setVisibility(View.VISIBLE);
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(orderdata.get(position).getDiscountPrice()))));
        }else {
            holder.tv_oldprice.setVisibility(View.VISIBLE);
            holder.tv_nowprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(orderdata.get(position).getPrice()))));
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(orderdata.get(position).getDiscountPrice()))));
            // setFlags replaces the paint's flags, so anti-aliasing is set again alongside the
            // strike-through.
            holder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // A new listener is attached on each bind and replaces the previous one. It reads the
        // position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("product_id",orderdata.get(position).getSpuId());
                NavigationHelper.slideActivity(act, ProductDetailActivity.class, bundle, false);
            }
        });
        holder.rl_ordershop_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A reseller id of 0 opens the shop by its store id under soloStoreId. Any other
                // value opens it by reseller id.
                if (orderdata.get(position).getResellerId() == 0) {
                    bundle.putLong("soloStoreId",orderdata.get(position).getStoreId());
                }else {
                    bundle.putLong("resellerId",orderdata.get(position).getResellerId());
                }
                NavigationHelper.slideActivity(act, BrandShopActivity.class, bundle, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderdata.size();
    }

    /**
     * Looks up each child view once per inflated item, so binding does no view searches.
     */
    class OrderShopHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_ordershop_header;
        LinearLayout ll_ordershop_item;
        ImageView iv_store_icon;
        ImageView iv_shop_icon;
        TextView tv_store_name;
        TextView tv_oredrstate;
        TextView tv_ordernumber;
        TextView tv_title;
        TextView tv_oldprice;
        TextView tv_nowprice;
        TextView tv_des;
        TextView tv_shop_number;
        TextView tv_order_money;
        public OrderShopHolder(View itemView) {
            super(itemView);
            rl_ordershop_header = (RelativeLayout) itemView.findViewById(R.id.rl_ordershop_header);
            ll_ordershop_item = (LinearLayout) itemView.findViewById(R.id.ll_ordershop_item);
            iv_store_icon = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_oredrstate = (TextView) itemView.findViewById(R.id.tv_oredrstate);
            tv_ordernumber = (TextView) itemView.findViewById(R.id.tv_ordernumber);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_oldprice = (TextView) itemView.findViewById(R.id.tv_oldprice);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_shop_number = (TextView) itemView.findViewById(R.id.tv_shop_number);
            tv_order_money = (TextView) itemView.findViewById(R.id.tv_order_money);
        }
    }
}
