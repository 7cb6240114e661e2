/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException instead of letting it
 * propagate.
 */
package com.braritra.jxj.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据在刷新/加载更多时被整体替换，RecyclerView 布局时可能抛出
 * IndexOutOfBoundsException（Inconsistency detected），这里吞掉这次布局的异常，下次刷新会重新布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed; the next layout pass calls super again.
            e.printStackTrace();
        }
    }
}
