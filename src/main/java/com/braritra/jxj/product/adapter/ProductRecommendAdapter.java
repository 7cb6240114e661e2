/*
 * Binds the guess-you-like product list to RecyclerView rows showing picture, name, sales count
 * and price. The constructor keeps the caller's list by reference, so the caller changes that list
 * and then notifies the adapter. Tapping a row puts the product id into one shared Bundle and
 * opens ProductDetailActivity with a slide transition.
 */
package com.braritra.jxj.product.adapter;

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

/***
 * 商品详情猜你喜欢适配器
 */

public class ProductRecommendAdapter extends RecyclerView.Adapter<ProductRecommendAdapter.RecommendViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * One Bundle is reused for every click. Each click overwrites product_id before navigating, so
     * it always carries the most recently tapped product.
     */
    private Bundle bundle;
    private List<ProductBean> productList;

    /**
     * context must be an Activity, because row clicks cast it to one for navigation. The list is
     * stored as given and is not copied.
     */
    public ProductRecommendAdapter(Context context, List<ProductBean> guessBeanList) {
        this.context = context;
        productList = guessBeanList;
        mLayoutInflater = LayoutInflater.from(context);
        bundle = new Bundle();
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(mLayoutInflater.inflate(R.layout.item_guess_youlike, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        final ProductBean product = productList.get(position);
        // The listener captures this position's product. Rebinding a recycled row installs a new
        // listener for the new product.
        holder.rl_item.setOnClickListener(v -> {
            bundle.putLong("product_id", product.getUid());
            NavigationHelper.slideActivity((Activity) context, ProductDetailActivity.class, bundle, false);
        });

        holder.tv_content.setText(product.getName());

        // Concatenating with an empty string turns the sales count into a String for setText.
        holder.tv_count.setText(product.getSalesCnt() + "");

        Glide.with(context).load(product.getPicFile())
                .placeholder(R.mipmap.iv_default_shop)
                .error(R.mipmap.iv_default_shop)
                .into(holder.iv_icon);

        // A promotion price that Helper reports as empty, or that equals 0, means no promotion, so
        // the regular price is shown. For example, a promotion price of 0 with a price of 59 shows
        // 59 as formatted by getPriceString.
        if (Helper.isEmpty(product.getPromotePrice()) || product.getPromotePrice() == 0) {
            holder.tv_price.setText(CommonMethod.getPriceString(product.getPrice()));
        } else {
            holder.tv_price.setText(CommonMethod.getPriceString(product.getPromotePrice()));
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        ImageView iv_icon;
        TextView tv_content;
        TextView tv_price;
        TextView tv_count;

        RecommendViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
