/*
 * Backs a grid of the subcategories under one category: each cell shows a ProductSortBean's name
 * and its image loaded by Glide, with the default shop image as placeholder and on error. The list
 * is held by reference and its size is the cell count.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.ProductSortBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大类下子分类的网格：图标和名称
 */
public class SortChildGrideAdapter extends BaseAdapter {

    private Activity act;
    private List<ProductSortBean> sonList;

    public SortChildGrideAdapter(Activity act, List<ProductSortBean> sonList) {
        this.act = act;
        this.sonList = sonList;
    }

    @Override
    public int getCount() {
        return sonList.size();
    }

    @Override
    public ProductSortBean getItem(int position) {
        return sonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one and a new one is inflated only
        // otherwise; each call looks the title and icon up again with findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(act).inflate(R.layout.item_sort_product, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(sonList.get(position).getName());
        // Glide with the Activity ties the load to that Activity's lifecycle, and loading into a
        // reused ImageView replaces the earlier request on it.
        Glide.with(act)
                .load(sonList.get(position).getImg())
                .placeholder(R.mipmap.iv_default_shop)
                .error(R.mipmap.iv_default_shop)
                .into((ImageView) convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
