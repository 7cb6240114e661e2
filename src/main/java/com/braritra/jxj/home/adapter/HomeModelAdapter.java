/*
 * Builds the home-page list on MultiItemTypeAdapter by registering four item view delegates: type,
 * topic, seckill and store. The base adapter then draws each MainItemBean in the list through one
 * of these delegates. Adding a new kind of home-page row means registering another delegate in
 * this constructor.
 */
package com.braritra.jxj.home.adapter;

import android.content.Context;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.braritra.jxj.bean.MainItemBean;
import com.braritra.jxj.home.adapter.delegate.SecKillActionViewDelegate;
import com.braritra.jxj.home.adapter.delegate.StoreActionViewDelegate;
import com.braritra.jxj.home.adapter.delegate.TopicActionViewDelegate;
import com.braritra.jxj.home.adapter.delegate.TypeActionViewDelegate;

import java.util.List;

/**
 * 进行扩展，在首页开发多种类型item
 */
public class HomeModelAdapter extends MultiItemTypeAdapter<MainItemBean> {
    public HomeModelAdapter(Context context, List<MainItemBean> mainItemBeanList) {
        super(context, mainItemBeanList);
        //添加类型
        addItemViewDelegate(new TypeActionViewDelegate(context));
        addItemViewDelegate(new TopicActionViewDelegate(context));
        addItemViewDelegate(new SecKillActionViewDelegate(context));
        addItemViewDelegate(new StoreActionViewDelegate(context));
    }
}
