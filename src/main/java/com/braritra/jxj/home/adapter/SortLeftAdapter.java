/*
 * Shows the left column of a category screen as a list of names with one highlighted row. The
 * adapter keeps the index of the checked row. onBindViewHolder colours each row by comparing its
 * position with that index. setCheck moves the index and rebinds every row. Row clicks go to an
 * OnItemClickListener registered from outside, which can call setCheck to move the highlight.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.SortLeftBean;

import java.util.List;

public class SortLeftAdapter extends RecyclerView.Adapter<SortLeftAdapter.SortLeftHolder>{

    private List<SortLeftBean> sortlist;
    private LayoutInflater mLayoutInflater;
    private Activity act;
    /**
     * Index of the highlighted row. It starts at 0, so the first entry is highlighted before any
     * click. The value is not range-checked, so anything outside 0..size-1 leaves no row
     * highlighted.
     */
    private int currentCheckedItemPosition;
    public SortLeftAdapter(Activity act, List<SortLeftBean> list){
        this.act = act;
        this.sortlist = list;
        mLayoutInflater = LayoutInflater.from(act);
        currentCheckedItemPosition = 0;
    }

    public int getCurrentCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    public void setCurrentCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }

    @Override
    public SortLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortLeftHolder(mLayoutInflater.inflate(R.layout.item_sortleft, parent, false));
    }

    @Override
    public void onBindViewHolder(final SortLeftHolder holder, final int position) {
        holder.tv_sort.setText(sortlist.get(position).getName());
        // Every bind sets one of the two backgrounds, so a recycled holder never keeps the
        // highlight of the row it showed before.
        if(currentCheckedItemPosition == position) {
            holder.rl_content.setBackgroundResource(R.color.line_color);
        } else {
            holder.rl_content.setBackgroundResource(R.color.module_color);
        }
        setOnListtener(holder);
    }

    protected void setOnListtener(final RecyclerView.ViewHolder holder) {
        // The click handler is attached only if a listener is registered at bind time. Rows bound
        // before setOnItemClickListener get no handler until they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the holder's position when the click happens rather than the position
                    // it was bound with.
                    int position = holder.getPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }

            });
        }
    }

    public void setCheck(int position){
        setCurrentCheckedItemPosition(position);
        // A full refresh is used because both the old and the new highlighted row must be rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sortlist.size();
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Interface definition for a callback to be invoked when an item is
     * clicked.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class SortLeftHolder extends RecyclerView.ViewHolder{
        TextView tv_sort;
        RelativeLayout rl_content;
        public SortLeftHolder(View itemView) {
            super(itemView);
            tv_sort = (TextView) itemView.findViewById(R.id.tv_sort);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }
}
