/*
 * Backs the value grid of one property in the filter popup: each cell is a TextView with a value's
 * name, shown as selected when that value is checked. Callers swap the list in through one of the
 * notifyDataSetChanged overloads, which can also change whether the grid is folded. While folded,
 * at most FOLD_COUNT values appear.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.FilterPropertyAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗中一个属性的取值网格，收起时最多显示6个，选中的取值高亮
 */
public class SortScreenChildPropertyAdapter extends BaseAdapter {

    private static final int FOLD_COUNT = 6;

    private LayoutInflater mLayoutInflater;
    private List<FilterPropertyAttribute> list = new ArrayList<>();
    private boolean expandAll;

    public SortScreenChildPropertyAdapter(Activity act) {
        mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Keeps the current expandAll setting; the two-argument form sets it first and then goes
     * through here.
     */
    public void notifyDataSetChanged(List<FilterPropertyAttribute> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(boolean expandAll, List<FilterPropertyAttribute> list) {
        this.expandAll = expandAll;
        notifyDataSetChanged(list);
    }

    @Override
    public int getCount() {
        // Example: 10 values show 6 folded and 10 expanded; 4 values show 4 either way.
        return expandAll ? list.size() : Math.min(list.size(), FOLD_COUNT);
    }

    @Override
    public FilterPropertyAttribute getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated root is cast to TextView, so item_perporty_tag must have a TextView as its
        // root; a recycled view is reused as is.
        TextView tv_name = (TextView) (convertView != null ? convertView
                : mLayoutInflater.inflate(R.layout.item_perporty_tag, parent, false));
        tv_name.setText(list.get(position).getName());
        // The selected state mirrors isChecked, so the highlight follows the data on every
        // refresh.
        tv_name.setSelected(list.get(position).isChecked());
        return tv_name;
    }
}
