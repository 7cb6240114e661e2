/*
 * Shows brand class shortcuts in a RecyclerView, each with a Glide-loaded icon and a name. In type
 * 1 the list is capped at ten cells, and the last shown cell becomes an "all" entry that calls the
 * registered OnItemClickListener. Every other cell opens BrandSearchActivity with a Bundle holding
 * the store type and the class's uid, position and name. setItems replaces the list and refreshes
 * it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.brand.ui.BrandSearchActivity;
import com.braritra.jxj.product.model.bean.BrandClass;

import java.util.ArrayList;
import java.util.List;

public class BrandQuickEnterAdapter extends RecyclerView.Adapter<BrandQuickEnterAdapter
        .QuickEnterViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<BrandClass> mList;
    private Context mContext;
    /**
     * One Bundle is reused for every click; each tap overwrites the same four keys before
     * navigating.
     */
    private Bundle mBundle;
    private OnItemClickListener mOnItemClickListener;

    private int mType;//全部页面分类使用类型
    /**
     * Passed through unchanged as store_type to the search screen.
     */
    private int storeType;

    public BrandQuickEnterAdapter(Context context, int type, int storeType) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mBundle=new Bundle();
        mType = type;
        this.storeType = storeType;
    }

    public void setItems(List<BrandClass> brandClassList) {
        mList.clear();
        mList.addAll(brandClassList);
        notifyDataSetChanged();
    }

    @Override
    public QuickEnterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickEnterViewHolder(mLayoutInflater.inflate(R.layout.item_quick_enter, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final QuickEnterViewHolder holder, final int position) {
        final BrandClass brandClass = mList.get(position);
        // Only the last visible cell in type 1 is the "all" entry. With 15 classes there are 10
        // cells, so position 9 becomes "all" and class 9's own name and icon are never shown. With
        // 3 classes, position 2 becomes "all".
        final boolean isAllItem = position == getItemCount() - 1 && mType == 1;
        if (isAllItem) {
            holder.tv_title.setText("全部");
            holder.iv_icon.setImageResource(R.mipmap.iv_enter8);
        }else{
            holder.tv_title.setText(brandClass.getName());
            // The same image shows while loading and on failure; each bind issues a fresh load, so
            // a recycled holder gets the new class's icon.
            Glide.with(mContext).load(brandClass.getImg()).placeholder(R.mipmap
                    .iv_default_brandsort).error(R.mipmap.iv_default_brandsort).into(holder.iv_icon);
        }
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllItem) {
                    // setOnItemClickListener must have been called before the "all" cell is
                    // tapped.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }else {
                    //打开品牌馆搜索页
                    mBundle.putInt("store_type", storeType);
                    mBundle.putLong("class_id", brandClass.getUid());
                    mBundle.putInt("class_position", position);
                    mBundle.putString("class_name", brandClass.getName());
                    // mContext must be an Activity, because the cast happens at click time.
                    NavigationHelper.slideActivity((Activity) mContext, BrandSearchActivity.class,
                            mBundle, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at 10 only for type 1. With 25 classes, type 1 gives 10 cells and other
        // types give 25; an empty list gives 0 in both.
        return (mType != 1 || mList.size() < 10) ? mList.size() : 10;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    static class QuickEnterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_content;
        ImageView iv_icon;
        TextView tv_title;

        /**
         * Views are looked up once per created holder, so binding only sets data.
         */
        QuickEnterViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
