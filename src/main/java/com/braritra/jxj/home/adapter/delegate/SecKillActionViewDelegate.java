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
import com.braritra.jxj.home.adapter.SecKillActionAdapter;

import java.util.List;

/**
 * Draws the seckill block (block type 4) as a titled horizontal list of child items.
 */
public class SecKillActionViewDelegate implements ItemViewDelegate<MainItemBean> {

    private Context context;
    private RecyclerView rv_seckill;
    private TextView tv_title;


    public SecKillActionViewDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_seckill_action;
    }

    @Override
    public boolean isForViewType(MainItemBean item, int position) {
        // block type 4: seckill section
        return item.getBlockType() == 4;
    }

    /**
     * Binds once per item: later binds of the same item are skipped after the tag is set, while a
     * different item is bound again.
     */
    @Override
    public void convert(ViewHolder holder, MainItemBean modelBean, int position) {
        // The tag is the item this view was last bound to with a non-empty child list.
        if (holder.getConvertView().getTag() != modelBean) {
            rv_seckill = holder.getView(R.id.rv_seckill);
            tv_title = holder.getView(R.id.tv_title);
            tv_title.setText(modelBean.getName());
            List<MainChildBean> seckillList = modelBean.getHomePageVo();
            // With a null or empty child list the adapter is removed and the tag is not set, so
            // the next bind tries again.
            if (Helper.isNotNull(seckillList) && Helper.isNotEmpty(seckillList)) {
                rv_seckill.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The cast requires the delegate to be built with an Activity context.
                SecKillActionAdapter seckillActionAdapter = new SecKillActionAdapter((Activity) context, modelBean);
                rv_seckill.setAdapter(seckillActionAdapter);
                holder.getConvertView().setTag(modelBean);
            } else {
                rv_seckill.setAdapter(null);
            }

        }
    }
}
