/*
 * Lists ranked shops in a RecyclerView, one item_brand_shop_sort row per Brand. Each row shows a
 * rank badge, logo, name, category, star rating and comment count. The type passed in picks both
 * the rating field shown and the Bundle key used when a row opens BrandShopActivity. setItems
 * replaces the list while addItems appends, and ranks are derived from positions, so appended
 * pages keep counting on.
 */
package com.braritra.jxj.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.brand.model.bean.Brand;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.utils.ResourcesFetcher;

import java.util.ArrayList;
import java.util.List;

public class BrandShopSortAdapter extends RecyclerView.Adapter<BrandShopSortAdapter
        .BrandShopSortViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<Brand> mList;

    private Context mContext;
    /**
     * Shared by every row's click handler. The key written depends only on mType, which never
     * changes, so each click overwrites the same key.
     */
    private Bundle mBundle;
    private int mType;

    public BrandShopSortAdapter(Context context, int type) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mBundle=new Bundle();
        mType = type;
    }

    public void setItems(List<Brand> brandList) {
        mList.clear();
        mList.addAll(brandList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the held entries and redraws the whole list. With 20 held and 20 added, the
     * new shops take ranks 21 to 40.
     */
    public void addItems(List<Brand> brandList) {
        mList.addAll(brandList);
        notifyDataSetChanged();
    }

    @Override
    public BrandShopSortViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BrandShopSortViewHolder(mLayoutInflater.inflate(R.layout.item_brand_shop_sort,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BrandShopSortViewHolder holder, int position) {
        final Brand brand = mList.get(position);
        // The first three positions get image badges with empty text; later rows show their
        // 1-based rank as text on a common background, so position 3 shows "4". Text is set in
        // every branch because the holder may be recycled from a numbered row.
        if (position == 0) {
            holder.ivRankMark.setText("");
            holder.ivRankMark.setBackground(ResourcesFetcher.getDrawable(R.mipmap.no1));
        } else if (position == 1) {
            holder.ivRankMark.setText("");
            holder.ivRankMark.setBackground(ResourcesFetcher.getDrawable(R.mipmap.no2));
        } else if (position == 2) {
            holder.ivRankMark.setText("");
            holder.ivRankMark.setBackground(ResourcesFetcher.getDrawable(R.mipmap.no3));
        } else {
            String rank = String.valueOf(position + 1);
            holder.ivRankMark.setText(rank);
            holder.ivRankMark.setBackground(ResourcesFetcher.getDrawable(R.mipmap.no4));
        }

        holder.tvShopName.setText(brand.getName());
        holder.tvShopCategory.setText(brand.getClassName());
        // Type 0 shows the rate field; any other type shows the overall rate.
        if (mType == 0) {
            holder.rateBar.setStarMark(brand.getRate());
        } else {
            holder.rateBar.setStarMark(brand.getOverallRate());
        }
        // The rating count fills the format_comment_num string resource.
        holder.tvShopCommentNum.setText(ResourcesFetcher.getString(R.string.format_comment_num,
                Integer.valueOf(brand.getRateCnt())));
        // A recycled holder gets a fresh load for this row's logo; the same default image covers
        // loading and failure.
        Glide.with(mContext).load(brand.getLogoFile()).placeholder(R.mipmap
                .iv_default_shopcar_product).error(R.mipmap.iv_default_shopcar_product).into
                (holder.ivShopLogo);

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 opens the shop by resellerId, other types by soloStoreId, both with the
                // brand's uid.
                if (mType == 0) {
                    mBundle.putSerializable("resellerId", brand.getUid());
                } else {
                    mBundle.putSerializable("soloStoreId", brand.getUid());
                }
                // mContext must be an Activity, since the cast runs when a row is tapped.
                NavigationHelper.slideActivity((Activity)mContext, BrandShopActivity.class,
                        mBundle,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Non-static inner class.
     */
    class BrandShopSortViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item)
        ViewGroup itemContainer;
        @BindView(R.id.iv_rank_mark)
        TextView ivRankMark;
        @BindView(R.id.iv_shop_logo)
        ImageView ivShopLogo;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.rateBar)
        StarBar rateBar;
        @BindView(R.id.tv_shop_comment_num)
        TextView tvShopCommentNum;
        @BindView(R.id.tv_shop_category)
        TextView tvShopCategory;

        BrandShopSortViewHolder(View itemView) {
            super(itemView);
            // Fills the seven annotated fields from the row, so each holder looks its views up
            // once.
            ButterKnife.bind(this, itemView);
        }
    }
}
