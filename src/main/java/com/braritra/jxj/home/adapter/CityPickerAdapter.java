/*
 * Binds a list of CityBean to rows built from one caller-given layout, showing each city's name in
 * tv_city. Row clicks go to an optional OnItemClickListener with the row's parent, the row, its
 * CityBean and this adapter's own position. The list can be swapped with setDatas, and a null list
 * shows no rows.
 */
package com.braritra.jxj.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.CityBean;
import com.braritra.jxj.home.adapter.cityadapter.OnItemClickListener;
import com.braritra.jxj.home.adapter.cityadapter.ViewHolder;

import java.util.List;

/**
 * 城市选择列表：每行显示一个开通城市，点击回调给出该城市在数据中的位置
 */
public class CityPickerAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context context;
    private int layoutId;
    private List<CityBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CityPickerAdapter(Context context, int layoutId, List<CityBean> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    /**
     * Replaces the list reference without notifying; the caller has to call notifyDataSetChanged
     * afterwards for the rows to change.
     */
    public void setDatas(List<CityBean> datas) {
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the layoutId given at construction; viewType is ignored.
        return ViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CityBean cityBean = mDatas.get(position);
        ((TextView) holder.getView(R.id.tv_city)).setText(cityBean.getCity());
        // The listener is set again on every bind so a recycled row reports the city and position
        // it now shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 位置为数据中的位置（不含列表头部）
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, cityBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible through the constructor or setDatas, counts as no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
