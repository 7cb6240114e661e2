/*
 * Shows refund reasons as a list of text rows and, when a row is tapped, returns that row's
 * RefundReasonBean to the calling activity. onBindViewHolder fills each row from reasonList and
 * attaches a click handler that builds an intent with the bean under ARG_REASON and passes it to
 * NavigationHelper.finish.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.RefundReasonBean;

import java.util.List;

// TODD 申请退款原因选择适配器
public class ApplyRefundReasonAdapter extends RecyclerView.Adapter<ApplyRefundReasonAdapter.ApplyRefundReasonHolder> {

    /**
     * Extra key for the chosen bean; code that reads the returned intent has to use this same key.
     */
    public static final String ARG_REASON = "reason";

    private Activity act;
    private LayoutInflater mLayoutInflater;
    List<RefundReasonBean> reasonList;

    public ApplyRefundReasonAdapter(Activity act, List<RefundReasonBean> reasonList) {
        this.act = act;
        this.reasonList = reasonList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public ApplyRefundReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyRefundReasonHolder(mLayoutInflater.inflate(R.layout.item_applyrefund_reason,
                parent,false));
    }

    @Override
    public void onBindViewHolder(ApplyRefundReasonHolder holder, final int position) {
        holder.tv_title.setText(reasonList.get(position).getMsg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This putExtra overload accepts the bean only if RefundReasonBean is Serializable
                // or Parcelable; the position used is the one captured when the row was bound.
                intent.putExtra(ARG_REASON,reasonList.get(position));
                // The activity given to the constructor, the value 1 and the intent all go to
                // NavigationHelper.finish.
                NavigationHelper.finish(act,1,intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    class ApplyRefundReasonHolder extends RecyclerView.ViewHolder{
        TextView  tv_title;
        public ApplyRefundReasonHolder(View itemView){
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        }
    }
}
