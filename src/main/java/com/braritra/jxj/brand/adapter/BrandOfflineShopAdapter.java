/*
 * Shows a brand's offline stores in a RecyclerView and lets the user pick one. setItems replaces
 * the rows and scrolls to the store whose selected flag is set. Each row shows name, address,
 * phone and a check mark that follows that flag. Tapping a row moves the flag to that store,
 * redraws all rows and ends the host activity with the store as its result.
 */
package com.braritra.jxj.brand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.brand.model.bean.BrandStoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌店线下门店列表：点击门店即选中它，并把它（"brandstore"）以结果码1返回给店铺页
 */
public class BrandOfflineShopAdapter extends RecyclerView.Adapter<BrandOfflineShopAdapter.OfflineShopViewHolder> {

    private Activity mActivity;
    /**
     * Kept only so setItems can scroll to the store that is already selected.
     */
    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    private List<BrandStoreData> mList = new ArrayList<>();

    public BrandOfflineShopAdapter(Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    public void setItems(List<BrandStoreData> brandStoreList) {
        mList.clear();
        // Only references are copied, so the BrandStoreData objects stay shared with the caller
        // and a click's selection change shows in the caller's list too.
        mList.addAll(brandStoreList);
        notifyDataSetChanged();
        // 滚动到当前选中的门店
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                // Scrolls to the first selected store only; if no store is selected, no scroll
                // happens.
                mRecyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public OfflineShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfflineShopViewHolder(mLayoutInflater.inflate(R.layout.item_brand_offline_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(OfflineShopViewHolder holder, int position) {
        final BrandStoreData brandStore = mList.get(position);
        holder.tvShopName.setText(brandStore.getName());
        holder.tvShopAddress.setText(brandStore.getAddress());
        holder.tvShopPhone.setText(brandStore.getMobile());
        holder.ivCheck.setSelected(brandStore.isSelected());
        // The listener is replaced on every bind and captures this row's store, so a recycled view
        // always acts on the store it currently shows.
        holder.itemView.setOnClickListener(v -> {
            for (BrandStoreData store : mList) {
                // Compares by identity, so exactly one entry ends up selected even when two stores
                // have equal fields.
                store.setSelected(store == brandStore);
            }
            notifyDataSetChanged();
            Intent data = new Intent();
            data.putExtra("brandstore", brandStore);
            NavigationHelper.finish(mActivity, 1, data);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class OfflineShopViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopName;
        TextView tvShopAddress;
        TextView tvShopPhone;
        ImageView ivCheck;

        OfflineShopViewHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvShopAddress = (TextView) itemView.findViewById(R.id.tv_shop_address);
            tvShopPhone = (TextView) itemView.findViewById(R.id.tv_shop_phone);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
