package com.jalnoren.android.fw.base.adapter.recycleView;

/**
 * describe: 列表数据代理类
 */
public interface ItemViewDelegate<T> {
    /**
     * item的布局ID
     */
    int getItemViewLayoutId();

    /**
     * 返回值说明:
     * <p>
     * true:代表是这一种布局类型
     * false:代表不是这一种布局类型
     */
    boolean isForViewType(T item, int position);

    /**
     * 数据绑定
     */
    void convert(ViewHolder holder, T t, int position);
}
