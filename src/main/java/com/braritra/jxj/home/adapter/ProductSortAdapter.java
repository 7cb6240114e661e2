/*
 * Lists a store's product groups by name. Tapping a row opens StoreSearchResultActivity with the
 * group's uid and the reseller and solo store ids given through the two setters. Those ids are
 * read when the row is tapped, not when it is bound, so a setter call takes effect on later taps
 * without a rebind; a setter that is never called leaves its id at 0.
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
import com.braritra.jxj.R;
import com.braritra.jxj.bean.StoreProductGroup;
import com.braritra.jxj.home.ui.StoreSearchResultActivity;

import java.util.List;

public class ProductSortAdapter extends RecyclerView.Adapter<ProductSortAdapter.ProductSortHolder> {
    private List<StoreProductGroup> mlist;
    private LayoutInflater mLayoutInflater;
    private Activity act;
    /**
     * Both ids start at the long default 0 and are passed as-is in every click bundle.
     */
    private long resellerId;
    private long soloStoreId;

    public void setResellerId(long resellerId) {
        this.resellerId = resellerId;
    }

    public void setSoloStoreId(long soloStoreId) {
        this.soloStoreId = soloStoreId;
    }

    public ProductSortAdapter(Activity act, List<StoreProductGroup> mlist) {
        this.act = act;
        this.mlist = mlist;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public ProductSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductSortHolder(mLayoutInflater.inflate(R.layout.item_productsort, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductSortHolder holder, final int position) {
        holder.tv_title.setText(mlist.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Looks up the group when the row is tapped, using the position captured when it
                // was bound.
                bundle.putLong("groupid", mlist.get(position).getUid());
                bundle.putLong("resellerId", resellerId);
                bundle.putLong("storeId", soloStoreId);
                NavigationHelper.slideActivity(act, StoreSearchResultActivity.class, bundle, false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class ProductSortHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public ProductSortHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
