/*
 * Binds a caller-supplied product list to "guess you like" cards. Each card shows the product
 * name, sales count, a picture loaded through Glide, and a price that uses the promotion price
 * when one is set. Tapping a card opens ProductDetailActivity with the product's uid under
 * "product_id". The context passed in must be an Activity, because the click handler casts it to
 * one.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.product.ui.ProductDetailActivity;

import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.GuessLikeViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * The list is held by reference, and both the item count and binding read it directly. Changes
     * made by the caller need a notify call to show up.
     */
    private List<ProductBean> productList;

    public GuessLikeAdapter(Context context, List<ProductBean> productList) {
        this.context = context;
        this.productList = productList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public GuessLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuessLikeViewHolder(mLayoutInflater.inflate(R.layout.item_guess_youlike, parent, false));
    }

    @Override
    public void onBindViewHolder(GuessLikeViewHolder holder, int position) {
        // Declared final so the click listener captures this row's product rather than whatever
        // the holder shows later.
        final ProductBean productBean = productList.get(position);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", productBean.getUid());
                NavigationHelper.slideActivity((Activity) context, ProductDetailActivity.class, bundle, false);
            }
        });
        holder.tv_content.setText(productBean.getName());
        // Appending "" turns the numeric count into a string. An int passed to setText would be
        // treated as a string resource id instead.
        holder.tv_count.setText(productBean.getSalesCnt() + "");
        // The same default image serves as the placeholder while loading and as the fallback when
        // loading fails.
        Glide.with(context).load(productBean.getPicFile()).placeholder(R.mipmap.iv_default_shop)
                .error(R.mipmap.iv_default_shop)
                .into(holder.iv_icon);
        // Falls back to the regular price when the promotion price is empty or 0. For example, a
        // promotion price of 0 shows the regular price.
        if (Helper.isEmpty(productBean.getPromotePrice()) || productBean.getPromotePrice() == 0) {
            holder.tv_price.setText(CommonMethod.getPriceString(productBean.getPrice()));
        } else {
            holder.tv_price.setText(CommonMethod.getPriceString(productBean.getPromotePrice()));
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public static class GuessLikeViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        RelativeLayout rl_item;
        TextView tv_content, tv_price, tv_count;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
