/*
 * Shows order log entries as title/value rows and formats each value as an epoch-millisecond
 * timestamp. One row instead shows its value unparsed. The caller marks that row by calling
 * setOrderCode(true) before it is bound. The first row bound afterwards is recorded in
 * orderCodePosition and stays unparsed when rebound.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.OrderDataLogBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderInformationDataAdapter extends RecyclerView.Adapter<OrderInformationDataAdapter.OrderInfomationDataHolder> {

    private Activity act;
    private LayoutInflater mLayoutInflater;
    private List<OrderDataLogBean> orderlogdata;
    /**
     * One-shot flag: it is consumed by the next bind.
     */
    private boolean isOrderCode = false;
    /**
     * -1 means no row has been chosen to show its raw value.
     */
    private int orderCodePosition = -1;

    public OrderInformationDataAdapter(Activity act,List<OrderDataLogBean> orderlogdata){
        this.act = act;
        this.orderlogdata = orderlogdata;
        mLayoutInflater = LayoutInflater.from(act);
    }
    /**
     * Takes effect on whichever row binds next, so call it right before that row's bind.
     */
    public void setOrderCode(boolean isOrderCode) {
        this.isOrderCode = isOrderCode;
    }
    @Override
    public OrderInfomationDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderInfomationDataHolder(mLayoutInflater.inflate(R.layout.item_orderinfomation_data,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderInfomationDataHolder holder, int position) {
        OrderDataLogBean bean = orderlogdata.get(position);
        holder.tv_title.setText(bean.getTitle()+"：");
        // When flagged, the next bound row shows its value as-is instead of a timestamp
        if (isOrderCode || position == orderCodePosition) {
            holder.tv_data.setText(bean.getGmtCreate());
            orderCodePosition = position;
            isOrderCode = false;
        }else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
            // The value must be a decimal millisecond count, or Long.parseLong throws
            // NumberFormatException. For example, "0" renders as 1970.01.01 08:00, because a fresh
            // SimpleDateFormat uses the device's default time zone and the device here is assumed
            // to be on UTC+8.
            String times = format.format(new Date(Long.parseLong(bean.getGmtCreate())));
            holder.tv_data.setText(times);
        }
    }

    @Override
    public int getItemCount() {
        return orderlogdata.size();
    }
    class OrderInfomationDataHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_data;
        public OrderInfomationDataHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_data = (TextView) itemView.findViewById(R.id.tv_data);
        }
    }
}
