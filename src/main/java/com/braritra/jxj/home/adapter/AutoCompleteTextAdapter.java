/*
 * Lists suggestion strings with their first two characters tinted, and opens SearchResultActivity
 * with the tapped string. Each bind wraps the title from titleList in a SpannableString, applies a
 * ForegroundColorSpan in R.color.special_color, and sets a click handler that puts the text in a
 * Bundle and calls NavigationHelper.slideActivity.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.home.ui.SearchResultActivity;

import java.util.List;

public class AutoCompleteTextAdapter extends RecyclerView.Adapter<AutoCompleteTextAdapter.AutoCompleteTextHolder> {

    private Activity act;
    private LayoutInflater mLayoutInflater;
    private List<String> titleList;

    public AutoCompleteTextAdapter(Activity act, List<String> titleList) {
        this.act = act;
        this.titleList = titleList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public AutoCompleteTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AutoCompleteTextHolder(mLayoutInflater.inflate(R.layout.item_autocomplete_text, parent, false));
    }

    @Override
    public void onBindViewHolder(AutoCompleteTextHolder holder, final int position) {
        // For a title "abcd" the span covers indices 0 and 1, so "ab" takes the special colour and
        // "cd" keeps the row's default text colour; SPAN_EXCLUSIVE_EXCLUSIVE means text inserted
        // at either edge would not extend the span.
        SpannableString msp = new SpannableString(titleList.get(position));
        // The span covers characters 0 to 2, or the whole title when it is shorter than two
        // characters.
        msp.setSpan(new ForegroundColorSpan(act.getResources().getColor(R.color.special_color)), 0, Math.min(2, msp.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_content.setText(msp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped text goes on under "content", as a typed search does.
                Bundle bundle = new Bundle();
                bundle.putString("content", titleList.get(position));
                // The last argument true is passed through to NavigationHelper.slideActivity
                // unchanged; the position read here is the one captured at bind time.
                NavigationHelper.slideActivity(act, SearchResultActivity.class, bundle, true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    /**
     * Static holder: it only caches the tv_content lookup and needs no reference to the adapter.
     */
    public static class AutoCompleteTextHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        public AutoCompleteTextHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
