/*
 * Binds the home list's block-type-2 item. It loads three entrance images with Glide from the
 * item's first three children, falling back to local pictures. It wires clicks that either switch
 * the home screen or open BrandActivity. The context must be a HomeActivity, since the click
 * handlers cast it to that class and to Activity.
 */
package com.braritra.jxj.home.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.base.adapter.recycleView.ItemViewDelegate;
import com.jalnoren.android.fw.base.adapter.recycleView.ViewHolder;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.MainChildBean;
import com.braritra.jxj.bean.MainItemBean;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.home.ui.HomeActivity;

import java.util.List;

public class TypeActionViewDelegate implements ItemViewDelegate<MainItemBean> {
    private Context context;

    /**
     * These hold the views of the holder bound most recently; each convert call overwrites them.
     */
    private ImageView iv_product;
    private ImageView iv_brand;
    private ImageView iv_store;


    /**
     * One bundle is shared by both navigation listeners on every bound view. Each click writes
     * store_type just before navigating, so the value sent is the one that click set.
     */
    Bundle bundle = new Bundle();

    public TypeActionViewDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_type_action;
    }

    @Override
    public boolean isForViewType(MainItemBean item, int position) {
        // block type 2: product / brand / store entrances
        return item.getBlockType() == 2;
    }

    /**
     * Binds once per item: later binds of the same item are skipped after the tag is set, while a
     * different item is bound again.
     */
    @Override
    public void convert(ViewHolder holder, MainItemBean modelBean, int position) {
        if (holder.getConvertView().getTag() != modelBean) {
            iv_product = holder.getView(R.id.iv_product);
            iv_brand = holder.getView(R.id.iv_brand);
            iv_store = holder.getView(R.id.iv_store);
            List<MainChildBean> typelist = modelBean.getHomePageVo();
            // The entries come in the order product, brand, store; a missing one leaves the local
            // picture.
            if (Helper.isNotEmpty(typelist)) {
                // Index 0 always exists here because the list is non-empty.
                Glide.with(context).load(typelist.get(0).getPicUrl()).placeholder(R.mipmap.iv_product_pavilion).error(R.mipmap.iv_product_pavilion).into(iv_product);
                // The size checks guard indexes 1 and 2. With two children, for example, iv_store
                // gets a null model and shows its local picture, since placeholder and error use
                // the same image.
                Glide.with(context).load(typelist.size() > 1 ? typelist.get(1).getPicUrl() : null).placeholder(R.mipmap.iv_brand_pavilion).error(R.mipmap.iv_brand_pavilion).into(iv_brand);
                Glide.with(context).load(typelist.size() > 2 ? typelist.get(2).getPicUrl() : null).placeholder(R.mipmap.iv_materials_shop).error(R.mipmap.iv_materials_shop).into(iv_store);

                // The product entrance calls ChangeToSort on the host HomeActivity instead of
                // starting an activity.
                iv_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) context).ChangeToSort();
                    }
                });
                iv_brand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The brand and store entrances open the same BrandActivity, told apart
                        // only by store_type 0 or 1.
                        bundle.putInt("store_type", 0);
                        NavigationHelper.slideActivity((Activity) context, BrandActivity.class, bundle, false);
                    }
                });
                iv_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putInt("store_type", 1);
                        NavigationHelper.slideActivity((Activity) context, BrandActivity.class, bundle, false);
                    }
                });
                // The tag is set only after the images and listeners are in place. An empty list
                // never reaches here, so the next bind tries again.
                holder.getConvertView().setTag(modelBean);
            }
        }

    }
}
