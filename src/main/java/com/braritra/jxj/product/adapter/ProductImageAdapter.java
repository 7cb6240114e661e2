/*
 * Supplies pages of product images to a ViewPager. The first request for a position inflates its
 * page, starts the Glide image load, and caches the view in sparseArray under that position. Later
 * instantiateItem calls for the same position reuse the cached view, detaching it from any earlier
 * parent before adding it to the container. The page view itself serves as the page's key object.
 */
package com.braritra.jxj.product.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.Helper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 商品图片适配器
 */

public class ProductImageAdapter extends PagerAdapter {
    private List<String> imgList; //图片集合
    private LayoutInflater mLayoutInflater; //视图加载器

    /**
     * Page views keyed by position, filled lazily by instantiateItem.
     */
    private SparseArrayCompat<View> sparseArray = new SparseArrayCompat<>();

    private Context context;

    public ProductImageAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        imgList = new ArrayList<>();
    }


    /**
     * Replaces the URL list with the given one and asks the pager to refresh its pages.
     */
    public void setItem(List<String> imgs) {
        imgList.clear();
        imgList.addAll(imgs);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = sparseArray.get(position);
        // Only the first visit to a position inflates a view and starts a load; a cached view
        // keeps the image it already loaded.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_product_image, null);
            ImageView imgView = (ImageView) convertView.findViewById(R.id.productImg);
            Glide.with(context)
                    .load(imgList.get(position))
                    .placeholder(R.mipmap.iv_default_banner)
                    .error(R.mipmap.iv_default_banner)
                    .into(imgView);
            sparseArray.put(position, convertView);
        }
        //防止children already has a parent问题
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (Helper.isNotNull(parent)) {
            parent.removeView(convertView);
        }
        container.addView(convertView);
        return convertView;
    }


    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches a page
        // to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
