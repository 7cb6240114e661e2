/*
 * Feeds a ListView-style list of BrandClass entries, drawn with item_brand_list_category_right
 * rows that show each entry's name. It shares its row holder with the left-hand adapter. On
 * setSelectedPosition it posts only the chosen class's uid and name on the default EventBus,
 * leaving the reaction to subscribers.
 */
package com.braritra.jxj.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.model.event.BrandRightCategoryClickEvent;
import com.braritra.jxj.product.model.bean.BrandClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandListCategoryRightAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<BrandClass> mList;

    public BrandListCategoryRightAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<BrandClass>();
    }


    /**
     * The position must be within 0..getCount()-1; with 4 entries, position 4 makes get throw
     * IndexOutOfBoundsException before any event is posted.
     */
    public void setSelectedPosition(int selectedPosition) {
        BrandClass classesBranch = mList.get(selectedPosition);
        EventBus.getDefault().post(new BrandRightCategoryClickEvent(classesBranch.getUid(),classesBranch.getName()));
    }

    public void setItems(List<BrandClass> classList) {
        mList.clear();
        // A null list leaves the adapter empty instead of failing, so getCount returns 0 after the
        // refresh.
        if (classList != null) {
            mList.addAll(classList);
        }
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
        // The position serves as the id, so ids are not tied to entries once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating and tagging happen only for fresh rows; recycled rows keep the holder set
        // here.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout
                    .item_brand_list_category_right, parent, false);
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
