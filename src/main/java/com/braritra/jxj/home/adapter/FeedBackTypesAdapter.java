/*
 * Same single-choice feedback type list as FeedBackTypeAdapter, inflating the same
 * item_feedback_type row. currentCheckedItemPosition picks the checked RadioButton on each bind; a
 * tap only reports the view and holder position to OnItemClickListener, and setCheck is what moves
 * the check by storing the index and rebinding all rows through notifyDataSetChanged.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.braritra.jxj.R;

import java.util.List;

public class FeedBackTypesAdapter extends RecyclerView.Adapter<FeedBackTypesAdapter.FeedBackTypeHolder> {

    private Activity act;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    private List<String> typeList;

    /**
     * Set to 0 by the constructor so the first type shows checked at first; an index outside 0 to
     * size-1 checks no row.
     */
    private int currentCheckedItemPosition;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public FeedBackTypesAdapter(Activity act, List<String> typeList) {
        this.act = act;
        this.typeList=typeList;
        mLayoutInflater = LayoutInflater.from(act);
        currentCheckedItemPosition = 0;
    }

    public int getCurrentCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    /**
     * Only stores the index; rows keep their old check until a rebind such as the one setCheck
     * triggers.
     */
    public void setCurrentCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }

    @Override
    public FeedBackTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedBackTypeHolder(mLayoutInflater.inflate(R.layout.item_feedback_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final FeedBackTypeHolder holder, int position) {
        holder.rb_type.setText(typeList.get(position));
        holder.rb_type.setChecked(position==currentCheckedItemPosition);
        holder.rb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at tap time, not captured at bind;
                // mOnItemClickListener must have been set before this runs, as it is called
                // directly.
                int layoutPosition = holder.getPosition();
                mOnItemClickListener.onItemClick(holder.rb_type,layoutPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    class FeedBackTypeHolder extends RecyclerView.ViewHolder {
        RadioButton rb_type;
        public FeedBackTypeHolder(View itemView) {
            super(itemView);
            rb_type = (RadioButton) itemView.findViewById(R.id.rb_type);
        }
    }

    public void setCheck(int i) {
        setCurrentCheckedItemPosition(i);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
