/*
 * Lists favourite products with image, name and price, and opens ProductDetailActivity for the
 * tapped product. onBindViewHolder picks between a promotional layout, showing the promote price
 * and the struck-through regular price, and a plain layout showing only the regular price; both
 * format the amount through CommonMethod.getPriceString into the R.string.count_money pattern.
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
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.FavorProductBean;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.product.ui.ProductDetailActivity;

import java.util.List;

public class CollectionProductAdapter extends RecyclerView.Adapter<CollectionProductAdapter.CollectionProductHolder> {
    private LayoutInflater mLayoutInflater;
    private Activity act;
    private List<FavorProductBean> favorProductList;

    public CollectionProductAdapter(Activity act, List<FavorProductBean> favorProductList) {
        this.act = act;
        this.favorProductList = favorProductList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public CollectionProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionProductHolder(mLayoutInflater.inflate(R.layout.item_collection_product, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectionProductHolder holder, int position) {
        final FavorProductBean favorProductBean = favorProductList.get(position);
        // Glide uses the default shop-cart product image both while loading and if getPic1()
        // cannot be loaded.
        Glide.with(act).load(favorProductBean.getPic1()).placeholder(R.mipmap.iv_default_shopcar_product).
                error(R.mipmap.iv_default_shopcar_product).into(holder.iv_product_icon);
        holder.tv_title.setText(favorProductBean.getSpuName());
        // The promotional branch needs a promote price that passes Helper.isNotEmpty and is not 0;
        // a promote price of 0 falls to the else branch, which hides tv_oldprice and shows
        // getPrice() as the current price.
        if (Helper.isNotEmpty(favorProductBean.getPromotePrice()) && favorProductBean.getPromotePrice() !=0){
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money),
                    CommonMethod.getPriceString(favorProductBean.getPromotePrice())));
            holder.tv_oldprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setText(String.format(act.getResources().getString(R.string.count_money),
                    CommonMethod.getPriceString(favorProductBean.getPrice())));
            // setFlags replaces every paint flag with these two, turning on the strike-through and
            // keeping anti-aliasing; a recycled row that later takes the else branch keeps this
            // paint, but tv_oldprice is then GONE.
            holder.tv_oldprice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG); //中划线
        }else {
            holder.tv_oldprice.setVisibility(View.GONE);
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money),
                    CommonMethod.getPriceString(favorProductBean.getPrice())));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets the product as getSpuId() under the key "product_id"; the
                // bean is final so the listener can read it.
                bundle.putLong("product_id",favorProductBean.getSpuId());
                NavigationHelper.slideActivity(act, ProductDetailActivity.class, bundle, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorProductList.size();
    }

    /**
     * Caches every view lookup once per inflated row, so binding only sets content.
     */
    class CollectionProductHolder extends RecyclerView.ViewHolder {
        ImageView iv_collection, iv_product_icon;
        TextView tv_nowprice, tv_title, tv_oldprice;

        public CollectionProductHolder(View itemView) {
            super(itemView);
            iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
            iv_product_icon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_oldprice = (TextView)itemView.findViewById(R.id.tv_oldprice);
        }
    }
}
