/*
 * Adds a factory that inflates a layout against a parent without attaching it and wraps the view
 * in this ViewHolder; the city list and the header wrapper both create their holders through it.
 */
package com.braritra.jxj.home.adapter.cityadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 城市列表和它的头部用的 ViewHolder：查找并缓存子 View 的是框架的 ViewHolder
 */
public class ViewHolder extends com.jalnoren.android.fw.base.adapter.recycleView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
