/*
 * Builds an attribute filter panel in which each row is one attribute group. A row has a name, a
 * more toggle and a non-scrolling grid of values, and each bind gives the grid its own new
 * SortScreenChildPropertyAdapter. The expanded flag and each value's checked flag are stored on
 * the FilterPropertyAttributeList items, so a rebound row shows them again. Until setItems is
 * called the count is 0 and no rows appear. getItems returns the same list, so callers can read
 * the chosen values from it.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.FilterPropertyAttributeList;
import com.braritra.jxj.widget.NoScrollGridview;

import java.util.List;

public class SortScreenPropertyListAdapter extends RecyclerView.Adapter<SortScreenPropertyListAdapter.SortScreenPropertyListHolder> {


    private List<FilterPropertyAttributeList> filterData;
    private LayoutInflater mLayoutInflater;
    private Activity act;

    public SortScreenPropertyListAdapter(Activity act) {
        this.act = act;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public SortScreenPropertyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortScreenPropertyListHolder(
                mLayoutInflater.inflate(R.layout.item_sortscreen_property, parent, false));
    }

    public void setItems(List<FilterPropertyAttributeList> filterData) {
        this.filterData = filterData;
        notifyDataSetChanged();
    }

    public List<FilterPropertyAttributeList> getItems() {
        return filterData;
    }

    @Override
    public void onBindViewHolder(final SortScreenPropertyListHolder holder, final int position) {

        holder.tv_name.setText(filterData.get(position).getName());
        // The toggle appears only when a group has more than 6 values: 7 values show it, 6 hide
        // it.
        if (filterData.get(position).getPropertyAttributeList().size() > 6) {
            holder.tv_more.setVisibility(View.VISIBLE);
        } else {
            holder.tv_more.setVisibility(View.GONE);
        }
        holder.tv_more.setSelected(filterData.get(position).isMoreIsChecked());
        // The label follows the stored flag: the first string when expanded, the second when
        // collapsed.
        holder.tv_more.setText(filterData.get(position).isMoreIsChecked() ? "收起" : "全部");
        // A new child adapter on each bind keeps a recycled grid from showing the previous group's
        // values.
        final SortScreenChildPropertyAdapter adapter = new SortScreenChildPropertyAdapter(act);
        holder.gridview.setAdapter(adapter);
        // The overload that takes the expanded flag is used here and after a toggle. The overload
        // without the flag is used after a value is tapped.
        adapter.notifyDataSetChanged(filterData.get(position).isMoreIsChecked(),
                filterData.get(position).getPropertyAttributeList());
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int args, long id) {
                // Flips the tapped value first, then clears every other value in the group. At
                // most one value per group stays checked, and tapping a checked value unchecks it.
                filterData.get(position).getPropertyAttributeList().get(args)
                        .setChecked(!filterData.get(position).getPropertyAttributeList().get(args).isChecked());
                for (int i = 0; i < filterData.get(position).getPropertyAttributeList().size(); i++) {
                    if (i != args) {
                        filterData.get(position).getPropertyAttributeList().get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged(filterData.get(position).getPropertyAttributeList());
            }
        });
        holder.tv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The expanded flag lives on the data item, so it survives rebinding; the label
                // and selected state are set on bind and on click.
                filterData.get(position).setMoreIsChecked(!filterData.get(position).isMoreIsChecked());
                if (filterData.get(position).isMoreIsChecked()) {
                    holder.tv_more.setSelected(true);
                    holder.tv_more.setText("收起");
                } else {
                    holder.tv_more.setSelected(false);
                    holder.tv_more.setText("全部");
                }

                // After a toggle, only the grid is refreshed with the new flag, so the row expands
                // or collapses without being rebound.
                adapter.notifyDataSetChanged(filterData.get(position).isMoreIsChecked(),
                        filterData.get(position).getPropertyAttributeList());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterData == null ? 0 : filterData.size();
    }

    class SortScreenPropertyListHolder extends RecyclerView.ViewHolder {
        TextView tv_more, tv_name;
        NoScrollGridview gridview;

        public SortScreenPropertyListHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.attr_list_name);
            tv_more = (TextView) itemView.findViewById(R.id.attr_list_more);
            gridview = (NoScrollGridview) itemView.findViewById(R.id.attr_list_grid);
        }
    }

}
