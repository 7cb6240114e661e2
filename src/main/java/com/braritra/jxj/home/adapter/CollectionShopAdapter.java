/*
 * Lists favourite stores with logo, name, sales and rating counts, and on tap opens
 * BrandShopActivity with a key chosen by seller type. onBindViewHolder reads each FavorStoreBean,
 * and its click handler picks the Bundle key from getSellerType() before navigating.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.FavorStoreBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;

import java.util.List;

public class CollectionShopAdapter extends RecyclerView.Adapter<CollectionShopAdapter.CollectionShopHolder> {
    private Activity act;
    private LayoutInflater mLayoutInflater;
    private List<FavorStoreBean>favorStoreList;

    public CollectionShopAdapter(Activity act, List<FavorStoreBean>favorStoreList) {
        this.act = act;
        this.favorStoreList = favorStoreList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public CollectionShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionShopHolder(mLayoutInflater.inflate(R.layout.item_collection_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectionShopHolder holder, int position) {
        final FavorStoreBean favorStoreBean = favorStoreList.get(position);
        // Glide shows the default sort-product image while the logo loads and when it fails.
        Glide.with(act).load(favorStoreBean.getLogoFile()).placeholder(R.mipmap.iv_default_sortproduct).
                error(R.mipmap.iv_default_sortproduct).into(holder.iv_shop_icon);
        holder.tv_shopname.setText(favorStoreBean.getSellerName());
        // If the count is an int, appending "" matters: it makes a String so setText takes the
        // CharSequence overload, whereas an int passed alone would be read as a string resource
        // id.
        holder.tv_sales_count.setText(favorStoreBean.getSaleCnt() + "");
        holder.tv_comment_count.setText(favorStoreBean.getRateCnt() +"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Type "0" sends the seller id as "soloStoreId" and type "2" as "resellerId"; both
                // open the same activity and differ only in the Bundle key. Calling equals on the
                // literal keeps a null type from throwing.
                if ("0".equals(favorStoreBean.getSellerType())){
                    bundle.putLong("soloStoreId", favorStoreBean.getSellerId());
                    NavigationHelper.slideActivity(act,BrandShopActivity.class, bundle, false);
                }else if ("2".equals(favorStoreBean.getSellerType())){
                    bundle.putLong("resellerId", favorStoreBean.getSellerId());
                    NavigationHelper.slideActivity(act, BrandShopActivity.class, bundle, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorStoreList.size();
    }

    /**
     * Caches the row's view lookups once per inflated view.
     */
    class CollectionShopHolder extends RecyclerView.ViewHolder {
        ImageView iv_shop_icon, iv_collection;
        TextView tv_shopname, tv_focus_count, tv_comment_count,
                tv_sales_count;

        public CollectionShopHolder(View itemView) {
            super(itemView);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tv_focus_count = (TextView) itemView.findViewById(R.id.tv_focus_count);
            tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tv_sales_count = (TextView) itemView.findViewById(R.id.tv_sales_count);
        }
    }
}
