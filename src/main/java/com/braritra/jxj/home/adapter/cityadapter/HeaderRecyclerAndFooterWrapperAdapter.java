/*
 * Puts registered header rows ahead of an inner adapter's rows. Every position-based call compares
 * the position with the header count, then either answers for a header or delegates with the
 * position shifted down. Header holders are created from the layout id that doubles as their view
 * type, so a header layout id must not equal any view type the inner adapter uses, or that
 * adapter's rows of that type would be built as headers.
 */
package com.braritra.jxj.home.adapter.cityadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给已有的 Adapter 在列表前面加头部：每个头部是一个布局 id 加一份数据，
 * 头部的 viewType 就是它的布局 id，由子类在 onBindHeaderHolder 中按布局 id 绑定数据。
 * 内部 Adapter 收到的位置已减去头部个数
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw type so any adapter can be wrapped; its positions start at zero after the headers.
     */
    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Parallel lists: index i of this list and of mHeaderDatas together describe header i, kept in
     * step by setHeaderView.
     */
    private final List<Integer> mHeaderLayoutIds = new ArrayList<>();
    private final List<Object> mHeaderDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
    }

    /**
     * 添加一个头部；同一布局 id 再次设置时只替换数据
     */
    public void setHeaderView(int layoutId, Object data) {
        // Example: headers set with ids A then B, then A again, keep the order A, B with A's data
        // replaced. Neither branch notifies the RecyclerView, so a caller changing headers after
        // attaching has to refresh it.
        int index = mHeaderLayoutIds.indexOf(layoutId);
        if (index >= 0) {
            mHeaderDatas.set(index, data);
        } else {
            mHeaderLayoutIds.add(layoutId);
            mHeaderDatas.add(data);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderLayoutIds.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Example with 2 headers: positions 0 and 1 return their layout ids, and position 2
            // asks the inner adapter about its position 0.
            return mHeaderLayoutIds.get(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type found among the header ids is inflated straight from that id; anything else
        // is built by the inner adapter.
        if (mHeaderLayoutIds.contains(viewType)) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The cast holds because header holders are always created as this package's
            // ViewHolder above; the position is also the header's index into both lists.
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayoutIds.get(position), mHeaderDatas.get(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers and 30 inner rows give 32.
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }

    /**
     * @param holder    头部的 ViewHolder
     * @param headerPos 头部序号
     * @param layoutId  头部布局 id
     * @param o         setHeaderView 时给的数据
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);
}
