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
import com.braritra.jxj.home.adapter.TopicActionAdapter;

import java.util.List;

/**
 * Draws the topic block (block type 3) as a titled horizontal list of child items.
 */
public class TopicActionViewDelegate implements ItemViewDelegate<MainItemBean> {
    private Context context;
    private RecyclerView rv_topic;
    private TextView tv_title;

    public TopicActionViewDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_topic_action;
    }

    @Override
    public boolean isForViewType(MainItemBean item, int position) {
        // block type 3: topic section
        return item.getBlockType() == 3;
    }

    /**
     * Binds once per item: later binds of the same item are skipped after the tag is set, while a
     * different item is bound again.
     */
    @Override
    public void convert(ViewHolder holder, MainItemBean modelBean, int position) {
        if (holder.getConvertView().getTag() != modelBean) {
            rv_topic = holder.getView(R.id.rv_topic);
            tv_title = holder.getView(R.id.tv_title);
            tv_title.setText(modelBean.getName());
            List<MainChildBean> topicList = modelBean.getHomePageVo();
            // A null or empty list removes the adapter and leaves the tag unset, so the view is
            // retried on the next bind.
            if (Helper.isNotNull(topicList) && Helper.isNotEmpty(topicList)) {
                rv_topic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The cast requires an Activity context.
                TopicActionAdapter topicActionAdapter = new TopicActionAdapter((Activity) context, modelBean);
                rv_topic.setAdapter(topicActionAdapter);
                holder.getConvertView().setTag(modelBean);
            } else {
                rv_topic.setAdapter(null);
            }

        }
    }
}
