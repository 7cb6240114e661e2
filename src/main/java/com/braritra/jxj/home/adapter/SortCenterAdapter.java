/*
 * Shows product categories as a list in which each row holds a title and a non-scrolling grid of
 * its subcategories. Tapping a subcategory opens the search result screen with that subcategory's
 * uid under classid.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.ProductSortBean;
import com.braritra.jxj.home.ui.SearchResultActivity;
import com.braritra.jxj.widget.NoScrollGridview;

import java.util.List;

public class SortCenterAdapter extends RecyclerView.Adapter<SortCenterAdapter.SortCenterHolder> {

    private Activity act;
    private List<ProductSortBean> titlelist;
    private LayoutInflater mLayoutInflater;

    public SortCenterAdapter(Activity act, List<ProductSortBean> titlelist) {
        this.act = act;
        this.titlelist = titlelist;
        this.mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public SortCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortCenterHolder(mLayoutInflater.inflate(R.layout.item_sortcenter, parent, false));
    }

    @Override
    public void onBindViewHolder(SortCenterHolder holder, int position) {
        final ProductSortBean productBean = titlelist.get(position);
        holder.tv_title.setText(productBean.getName());
        // A new grid adapter over the category's sonList is built on every bind, so a recycled row
        // always shows the children of the category it is now bound to.
        SortChildGrideAdapter sortChildGrideAdapter = new SortChildGrideAdapter(act, productBean.getSonList());
        holder.gv_sort.setAdapter(sortChildGrideAdapter);
        //商品分类列表的点击监听
        holder.gv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("classid", productBean.getSonList().get(position).getUid());
                NavigationHelper.slideActivity(act, SearchResultActivity.class, bundle, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titlelist.size();
    }

    /**
     * Finds the title and grid views once per inflated row for reuse on later binds.
     */
    public static class SortCenterHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        NoScrollGridview gv_sort;

        public SortCenterHolder(View itemView) {
            super(itemView);
            gv_sort = (NoScrollGridview) itemView.findViewById(R.id.gv_sort);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
