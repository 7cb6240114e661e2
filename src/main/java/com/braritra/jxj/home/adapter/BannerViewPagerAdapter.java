/*
 * Feeds the home-page banner pager: each page is an inflated ImageView whose picture Glide loads,
 * with the default banner image as placeholder and on error. With more than one banner the page
 * count is Integer.MAX_VALUE and every position maps back to bannerList by modulo, so swiping
 * forward never reaches an end. With zero or one banner the count is the real size. A click on a
 * page opens a screen chosen by the banner's jump type through NavigationHelper.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.MainChildBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.home.ui.webview.BannerJumpActivity;
import com.braritra.jxj.product.ui.ProductDetailActivity;

import java.util.List;

/**
 * 首页轮播图：多于一张时页数不设上限，页码对图片张数取余，实现循环轮播；点击按跳转类型打开页面
 */
public class BannerViewPagerAdapter extends PagerAdapter {

    private Activity context;
    private List<MainChildBean> bannerList;

    public BannerViewPagerAdapter(Activity context, List<MainChildBean> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // One banner gives a count of 1, so a single picture does not loop. An empty list gives 0,
        // so instantiateItem is never asked for a page and the modulo below never divides by zero.
        return bannerList.size() > 1 ? Integer.MAX_VALUE : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner. The bean is
        // final so the click listener below reads this same one.
        final MainChildBean bannerBean = bannerList.get(position % bannerList.size());
        ImageView iv_banner = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        Glide.with(context)
                .load(bannerBean.getPicUrl())
                .placeholder(R.mipmap.iv_default_banner)
                .error(R.mipmap.iv_default_banner)
                .into(iv_banner);
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Bundle is built per click; a jump type outside 1 to 4 matches no case,
                // so the click opens nothing.
                Bundle bundle = new Bundle();
                // 跳转类型：1 商品，2 品牌商，3 个人店，4 链接
                switch (bannerBean.getJumpType()) {
                    case 1:
                        bundle.putLong("product_id", bannerBean.getuId());
                        NavigationHelper.slideActivity(context, ProductDetailActivity.class, bundle, false);
                        break;
                    case 2:
                        // Types 1 to 3 all pass the banner's uId, only under different bundle
                        // keys; types 2 and 3 both open BrandShopActivity, which receives one key
                        // or the other.
                        bundle.putLong("resellerId", bannerBean.getuId());
                        NavigationHelper.slideActivity(context, BrandShopActivity.class, bundle, false);
                        break;
                    case 3:
                        bundle.putLong("soloStoreId", bannerBean.getuId());
                        NavigationHelper.slideActivity(context, BrandShopActivity.class, bundle, false);
                        break;
                    case 4:
                        bundle.putString("url", bannerBean.getUrl());
                        NavigationHelper.slideActivity(context, BannerJumpActivity.class, bundle, false);
                        break;
                }
            }
        });
        // The view is added to the container and returned as the page key, which is why
        // isViewFromObject compares by identity and destroyItem can remove the key object
        // directly.
        container.addView(iv_banner);
        return iv_banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
