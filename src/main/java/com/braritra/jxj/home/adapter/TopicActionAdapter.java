/*
 * Shows the topic posters of a store home page as fixed-size image tiles, one per MainChildBean in
 * the model's HomePageVo list. Each tile is loaded with Glide using a topic placeholder. A tap
 * routes by the item's jump type to product detail, a brand shop or a web page, passing the id or
 * URL in a Bundle.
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
 * 用途：专卖店首页，主题专题
 */
public class TopicActionAdapter extends RecyclerView.Adapter<TopicActionAdapter.ViewHolder> {

    private Activity context;

    private LayoutInflater layoutInflater;

    private MainItemBean modelBean;

    public TopicActionAdapter(Activity context, MainItemBean modelBean) {
        this.context = context;
        this.modelBean = modelBean;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The model's list is read on every call, so it must not be null, and changes to it need a
        // notify call.
        return modelBean.getHomePageVo().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = layoutInflater.inflate(R.layout.item_topic, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        // The holder is kept as the view's tag, so code that holds only the item view can recover
        // it.
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final MainChildBean topicBean = modelBean.getHomePageVo().get(position);

        String imgUrl = topicBean.getPosterPic();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.iv_icon.getLayoutParams();
        // Every tile is set to 150 by 87 dp, converted to pixels for the device. The cast requires
        // the image's parent in item_topic to be a RelativeLayout.
        params.width = ResourceHelper.Dp2Px(150);
        params.height = ResourceHelper.Dp2Px(87);
        viewHolder.iv_icon.setLayoutParams(params);

        // The topic default image covers both the loading state and a failed or empty URL.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(R.mipmap.iv_default_topic_action)
                .error(R.mipmap.iv_default_topic_action)
                .into(viewHolder.iv_icon);

        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // In cases 2 and 3 the same activity opens, and only the Bundle key differs.
                // Unknown jump types match no case, so the tap is ignored.
                switch (topicBean.getJumpType()){
                    case 1:
                        bundle.putLong("product_id",topicBean.getuId());
                        NavigationHelper.slideActivity(context, ProductDetailActivity.class, bundle, false);
                        break;
                    case 2:
                        bundle.putLong("resellerId",topicBean.getuId());
                        NavigationHelper.slideActivity(context, BrandShopActivity.class, bundle, false);
                        break;
                    case 3:
                        bundle.putLong("soloStoreId",topicBean.getuId());
                        NavigationHelper.slideActivity(context, BrandShopActivity.class, bundle, false);
                        break;
                    case 4:
                        bundle.putString("url",topicBean.getUrl());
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
