/*
 * Adapts a list of BrandClass entries into text rows for a ListView-style widget, each row showing
 * one entry's name. setItems replaces the held entries and refreshes the list. getView reuses
 * recycled rows through a holder kept in the row's tag. setSelectedPosition posts the chosen class
 * on the default EventBus, so subscribers, not this adapter, react to a selection.
 */
package com.braritra.jxj.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.model.event.BrandLeftCategoryClickEvent;
import com.braritra.jxj.product.model.bean.BrandClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandListCategoryLeftAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Filled by setItems, which copies the caller's elements into this list, so later changes to
     * the caller's list only show after another setItems call.
     */
    private List<BrandClass> mList;

    /**
     * The index must lie in 0..getCount()-1, or get throws; nothing is highlighted here, only the
     * event is posted.
     */
    public void setSelectedPosition(int selectedPosition) {
        BrandClass brandClass = mList.get(selectedPosition);
        EventBus.getDefault().post(new BrandLeftCategoryClickEvent(brandClass));
    }

    public BrandListCategoryLeftAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<BrandClass>();
    }

    public void setItems(List<BrandClass> classList) {
        mList.clear();
        mList.addAll(classList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BrandClass getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot, not the entry, across
        // setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and given a holder only when no recycled row is offered; a recycled
        // row already carries its holder in the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout
                    .item_brand_list_category_left, parent, false);
            convertView.setTag(new BrandListCategoryViewHolder(convertView));
        }
        showData((BrandListCategoryViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void showData(BrandListCategoryViewHolder holder, int position) {
        BrandClass brandClass = mList.get(position);
        holder.tvCategoryName.setText(brandClass.getName());
    }

}
