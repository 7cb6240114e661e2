/*
 * Shows a grid of quick entries from parallel title and icon arrays, with the item count taken
 * from the titles. Tapping the last entry is passed to the listener registered through
 * setOnItemClickListener. Any other entry opens SearchResultActivity with no extras. The listener
 * must be set before the last entry is tapped, and the context must be an Activity because it is
 * cast when an entry is tapped.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.home.ui.SearchResultActivity;

public class QuickEnterAdapter extends RecyclerView.Adapter<QuickEnterAdapter.QuickEnterViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Read at the same index as enter_titles, so it needs at least as many entries as there are
     * titles.
     */
    private int[] enter_icons;
    private String[] enter_titles;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public QuickEnterAdapter(Context context, String[] enter_titles, int[] enter_icons) {
        this.context = context;
        this.enter_icons = enter_icons;
        this.enter_titles = enter_titles;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public QuickEnterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickEnterViewHolder(mLayoutInflater.inflate(R.layout.item_quick_enter, parent, false));
    }

    @Override
    public void onBindViewHolder(final QuickEnterViewHolder holder, final int position) {
        holder.iv_icon.setImageResource(enter_icons[position]);
        holder.tv_title.setText(enter_titles[position]);
        holder.ll_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares the position captured at bind with the last index; with 8 titles, only
                // position 7 takes this branch.
                if (position == enter_titles.length - 1) {
                    // Sends the holder's position at click time rather than the position captured
                    // at bind.
                    int layoutPosition = holder.getPosition(); 
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                } else {
                    // Throws a ClassCastException if the adapter was built with a Context that is
                    // not an Activity.
                    NavigationHelper.slideActivity((Activity) context, SearchResultActivity.class, null, false);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return enter_titles.length;
    }

    public static class QuickEnterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView iv_icon;
        LinearLayout ll_content;

        public QuickEnterViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Receives the item view and its position when the last entry is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
