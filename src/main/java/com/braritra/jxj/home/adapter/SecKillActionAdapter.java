/*
 * Shows the poster images of a home page section's child items as 150 dp squares and routes a tap
 * by the item's jump type. The item count and each bound item are read from
 * modelBean.getHomePageVo() on every call, so the adapter reflects changes to that list once it is
 * notified. Jump type 1 opens product detail, types 2 and 3 open BrandShopActivity with a reseller
 * or solo store id, and type 4 opens BannerJumpActivity with the item's url. Any other jump type
 * does nothing.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.MainChildBean;
import com.braritra.jxj.bean.MainItemBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.home.ui.webview.BannerJumpActivity;
import com.braritra.jxj.product.ui.ProductDetailActivity;

/**
 * 秒杀活动
 */
public class SecKillActionAdapter extends RecyclerView.Adapter<SecKillActionAdapter.ViewHolder> {
    private MainItemBean modelBean;
    private LayoutInflater layoutInflater;
    private Activity context;

    public SecKillActionAdapter(Activity context, MainItemBean modelBean) {
        this.context = context;
        this.modelBean = modelBean;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return modelBean.getHomePageVo().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View convertView = layoutInflater.inflate(R.layout.item_topic, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        // Also stores the holder as the view's tag, so code that has only the view can get the
        // holder back.
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final MainChildBean topicBean = modelBean.getHomePageVo().get(i);
        String imgUrl = topicBean.getPosterPic();
        // The cast requires iv_icon's parent in item_topic to be a RelativeLayout; any other
        // parent layout throws a ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_icon.getLayoutParams();
        // Width and height are set on every bind, so the size stays fixed whatever the layout file
        // declares.
        layoutParams.width = ResourceHelper.Dp2Px(150);
        layoutParams.height = ResourceHelper.Dp2Px(150);
        viewHolder.iv_icon.setLayoutParams(layoutParams);
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.iv_default_seckill_action).error(R.mipmap.iv_default_seckill_action).into(viewHolder.iv_icon);
        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The same uId field is read as a product, reseller or solo store id depending on
                // the jump type.
                switch (topicBean.getJumpType()) {
                    case 1:
                        bundle.putLong("product_id", topicBean.getuId());
                        NavigationHelper.slideActivity(context, ProductDetailActivity.class, bundle, false);
                        break;
                    case 2:
                        bundle.putLong("resellerId", topicBean.getuId());
                        NavigationHelper.slideActivity(context, BrandShopActivity.class, bundle, false);
                        break;
                    // Opens the same screen as case 2 but under a different bundle key.
                    case 3:
                        bundle.putLong("soloStoreId", topicBean.getuId());
                        NavigationHelper.slideActivity(context, BrandShopActivity.class, bundle, false);
                        break;
                    case 4:
                        bundle.putString("url", topicBean.getUrl());
                        NavigationHelper.slideActivity(context, BannerJumpActivity.class, bundle, false);
                        break;
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;

        public ViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
