package com.braritra.jxj.home.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnoren.android.fw.base.adapter.recycleView.ItemViewDelegate;
import com.jalnoren.android.fw.base.adapter.recycleView.ViewHolder;
import com.jalnoren.android.fw.helper.Helper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.MainChildBean;
import com.braritra.jxj.bean.MainItemBean;
import com.braritra.jxj.home.adapter.StoreActionAdapter;

import java.util.List;

/**
 * Draws the store block (block type 5) as a titled vertical list of child items.
 */
public class StoreActionViewDelegate implements ItemViewDelegate<MainItemBean> {

    private Context context;
    private RecyclerView rv_store;
    private TextView tv_title;

    public StoreActionViewDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_store_action;
    }

    @Override
    public boolean isForViewType(MainItemBean item, int position) {
        // block type 5: store section
        return item.getBlockType() == 5;
    }

    /**
     * Binds once per item: later binds of the same item are skipped after the tag is set, while a
     * different item is bound again.
     */
    @Override
    public void convert(ViewHolder holder, MainItemBean modelBean, int position) {
        if (holder.getConvertView().getTag() != modelBean) {
            rv_store = holder.getView(R.id.rv_store);
            tv_title = holder.getView(R.id.tv_title);
            tv_title.setText(modelBean.getName());
            List<MainChildBean> topicBeanList = modelBean.getHomePageVo();
            // An empty or null child list removes the adapter and leaves the tag unset so a later
            // bind can still fill it.
            if (Helper.isNotNull(topicBeanList) && Helper.isNotEmpty(topicBeanList)) {
                // The default LinearLayoutManager lays the store items out vertically.
                rv_store.setLayoutManager(new LinearLayoutManager(context));
                // The cast requires an Activity context.
                StoreActionAdapter storeActionAdapter = new StoreActionAdapter((Activity) context, modelBean);
                rv_store.setAdapter(storeActionAdapter);
                holder.getConvertView().setTag(modelBean);
            } else {
                rv_store.setAdapter(null);
            }

        }

    }
}
