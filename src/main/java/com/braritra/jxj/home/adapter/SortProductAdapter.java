/*
 * Lists product categories as tiles, each with a name and an image loaded through Glide. Tapping a
 * tile opens SearchResultActivity with that category's uid in a Bundle. The list given to the
 * constructor is kept by reference, so changes to it show after the next notify call.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.ProductSortBean;
import com.braritra.jxj.home.ui.SearchResultActivity;
import com.braritra.jxj.widget.OvalImageView;

import java.util.List;

public class SortProductAdapter extends RecyclerView.Adapter<SortProductAdapter.SortCenterHolder> {

    private List<ProductSortBean> titlelist;
    private LayoutInflater mLayoutInflater;
    private Activity act;

    public SortProductAdapter(Activity act, List<ProductSortBean> list) {
        this.act = act;
        this.titlelist = list;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public SortCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortCenterHolder(mLayoutInflater.inflate(R.layout.item_sort_product, parent, false));
    }

    @Override
    public void onBindViewHolder(SortCenterHolder holder, final int position) {
        final ProductSortBean productBean= titlelist.get(position);
        holder.tv_title.setText(productBean.getName());

        // The same default shop image is the placeholder while loading and the fallback if loading
        // fails. A missing or bad image URL therefore still shows a complete tile.
        Glide.with(act)
                .load(productBean.getImg())
                .placeholder(R.mipmap.iv_default_shop)
                .error(R.mipmap.iv_default_shop)
                .into(holder.iv_icon);

        // Every bind sets a fresh listener, replacing the one left by the item the recycled holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // At click time the uid is read from the list at the position captured at bind,
                // and sent under the key "classid".
                bundle.putInt("classid", titlelist.get(position).getUid());
                NavigationHelper.slideActivity(act, SearchResultActivity.class, bundle, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titlelist.size();
    }

    public static class SortCenterHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        OvalImageView iv_icon;

        public SortCenterHolder(View itemView) {
            super(itemView);
            iv_icon = (OvalImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
