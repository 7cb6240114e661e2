/*
 * Shows product detail images as RecyclerView rows, each stretched to the full screen width with
 * its height set from the image's own aspect ratio. setItems replaces the URL list and refreshes
 * the rows. Each bind loads the full-size bitmap through Glide into a target kept on the holder,
 * and the target's callback sizes the ImageView before showing the bitmap. Keeping the target per
 * holder lets a recycled row cancel its earlier load.
 */
package com.braritra.jxj.product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.DeviceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.braritra.jxj.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 商品图片适配器
 */
public class ProductDetailImageAdapter extends RecyclerView.Adapter<ProductDetailImageAdapter.ProductDetailImageViewHolder> {

    private Context context;
    private List<String> mImageList;

    public ProductDetailImageAdapter(Context context) {
        this.context = context;
        mImageList = new ArrayList<>();
    }

    /**
     * Copies the given URLs into the adapter's own list, so later changes to the caller's list do
     * not affect it. A null argument just empties the list.
     */
    public void setItems(List<String> imgs) {
        mImageList.clear();
        if (imgs != null) {
            mImageList.addAll(imgs);
        }
        notifyDataSetChanged();
    }

    @Override
    public ProductDetailImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_image, parent, false);
        return new ProductDetailImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductDetailImageViewHolder holder, int position) {
        // Clearing the holder's previous target cancels a load started for another position, so a
        // late bitmap cannot land in this recycled row.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.target = Glide.with(context)
                .load(mImageList.get(position))
                .asBitmap()
                .placeholder(R.mipmap.iv_default_banner)
                .error(R.mipmap.iv_default_banner)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    // SIZE_ORIGINAL asks Glide for the bitmap at its own pixel size, so the width
                    // and height read below give the image's true aspect ratio.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int intrinsicWidth = resource.getWidth();
                        int intrinsicHeight = resource.getHeight();
                        // Multiplying before dividing keeps integer precision. For example, on a
                        // 1080-pixel-wide screen a 750×1500 image gets height 1080*1500/750 =
                        // 2160.
                        int height = DeviceHelper.getScreenWidth() * intrinsicHeight / intrinsicWidth;
                        ViewGroup.LayoutParams para = holder.productDetailImg.getLayoutParams();
                        para.height = height;
                        para.width = DeviceHelper.getScreenWidth();
                        holder.productDetailImg.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    class ProductDetailImageViewHolder extends RecyclerView.ViewHolder {

        ImageView productDetailImg;
        /**
         * The Glide target of this row's current load, kept so the next bind can clear it; null
         * until the first bind.
         */
        SimpleTarget<Bitmap> target;

        ProductDetailImageViewHolder(View itemView) {
            super(itemView);
            productDetailImg = (ImageView) itemView.findViewById(R.id.productDetailImg);
        }
    }


}
