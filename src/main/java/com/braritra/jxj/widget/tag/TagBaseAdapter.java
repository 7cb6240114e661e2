/*
 * Turns a list of search history entries into tag views, one TextView per entry showing its name,
 * for use in TagCloudLayout.
 */
package com.braritra.jxj.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.SearchHistoryBean;

import java.util.List;

/**
 * 搜索历史标签：每条历史的名称一个标签
 */
public class TagBaseAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<SearchHistoryBean> mList;

    public TagBaseAdapter(Context context, List<SearchHistoryBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, but getItem would still fail on it, so it must not be
        // called for a null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SearchHistoryBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_tag_history layout's root must be a TextView for this cast. TagCloudLayout
        // always passes a null convertView, so each tag is inflated fresh.
        TextView tag = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.item_tag_history, parent, false));
        tag.setText(getItem(position).getName());
        return tag;
    }
}
