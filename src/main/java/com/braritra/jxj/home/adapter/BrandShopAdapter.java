/*
 * Shows each recommended brand's logo in a rounded image and reacts to a tap on that image with a
 * toast. onBindViewHolder loads getLogo() through Glide into riv_brandshop, and the click listener
 * is set on the image view rather than on the whole row.
 */
package com.braritra.jxj.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.RecommendBrandBean;
import com.braritra.jxj.widget.RoundedImageView;

import java.util.List;

public class BrandShopAdapter extends RecyclerView.Adapter<BrandShopAdapter.BrandShopViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<RecommendBrandBean> recommendBrandList;

    public BrandShopAdapter(Context context, List<RecommendBrandBean> recommendBrandList) {
        this.context = context;
        this.recommendBrandList = recommendBrandList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BrandShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandShopViewHolder(mLayoutInflater.inflate(R.layout.item_brand_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(BrandShopViewHolder holder, final int position) {
        RecommendBrandBean brandBean = recommendBrandList.get(position);
        // The same default brand image serves as placeholder and as error image, so a row shows it
        // both while loading and when the logo cannot be loaded.
        Glide.with(context).load(brandBean.getLogo()).placeholder(R.mipmap.iv_default_brand).
                error(R.mipmap.iv_default_brand).into(holder.riv_brandshop);
        holder.riv_brandshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast text is the fixed prefix followed by the bound position, e.g. position
                // 3 gives the prefix plus "3".
                ToastHelper.showToast("品牌馆" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendBrandList.size();
    }

    public static class BrandShopViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView riv_brandshop;

        public BrandShopViewHolder(View itemView) {
            super(itemView);
            riv_brandshop = (RoundedImageView) itemView.findViewById(R.id.riv_brandshop);
        }

    }
}
