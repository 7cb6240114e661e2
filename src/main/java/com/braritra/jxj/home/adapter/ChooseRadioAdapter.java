/*
 * Single-choice city list in which each row is a RadioButton and the adapter, rather than the
 * buttons themselves, decides which row is checked. mSelectedItem holds the chosen index; a click
 * on a row or its button stores the new index and rebinds every row so only that one stays
 * checked.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.braritra.jxj.R;

import java.util.List;

/**
 * TODD 首页更换城市的弹出窗
 */
public class ChooseRadioAdapter extends RecyclerView.Adapter<ChooseRadioAdapter.ChooseRadioHolder> {

    private Activity act;
    private LayoutInflater mLayoutInflater;
    private List<String> belongCityList;
    /**
     * -1 matches no position, so no row starts checked.
     */
    private int mSelectedItem = -1;

    public ChooseRadioAdapter(Activity act, List<String> belongCityList) {
        this.act = act;
        this.belongCityList = belongCityList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public ChooseRadioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseRadioHolder(mLayoutInflater.inflate(R.layout.item_popuwindow_select_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ChooseRadioHolder holder, final int position) {
        holder.rb_city.setText(belongCityList.get(position));
        // Each button's view id becomes its row index, 0 to size-1.
        holder.rb_city.setId(position);
        holder.rb_city.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return belongCityList.size();
    }

    class ChooseRadioHolder extends RecyclerView.ViewHolder {
        RadioButton rb_city;

        public ChooseRadioHolder(View itemView) {
            super(itemView);
            rb_city = (RadioButton) itemView.findViewById(R.id.rb_city);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = getAdapterPosition();
                    // Rebinding the whole range is what unchecks the previously selected row; if
                    // getAdapterPosition returned NO_POSITION (-1), the rebind leaves no row
                    // checked.
                    notifyItemRangeChanged(0, belongCityList.size());
                    Toast.makeText(act, "选择" + mSelectedItem, Toast.LENGTH_SHORT).show();
                }
            };
            // Both listeners share one handler, so tapping the row or the button itself selects
            // the same row.
            itemView.setOnClickListener(clickListener);
            rb_city.setOnClickListener(clickListener);
        }
    }
}
