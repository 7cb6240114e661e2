/*
 * Shows messages as rows of title, creation time and content, keeping its own list that callers
 * fill with setItems or extend with addItems. Both methods copy the given items into that list and
 * refresh every row. Each row click passes its MessageBean to the ViewEventListener set through
 * setViewEventListener.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 交易消息列表：每条显示标题、时间和内容，点击交给 ViewEventListener
 */
public class DetailedMessageAdapter extends RecyclerView.Adapter<DetailedMessageAdapter.MessageHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Created here and only cleared or appended to, so it is never null and getItemCount needs no
     * check.
     */
    private List<MessageBean> messageList = new ArrayList<>();
    private ViewEventListener<MessageBean> viewEventListener;

    public DetailedMessageAdapter(Activity act) {
        mLayoutInflater = LayoutInflater.from(act);
    }

    public void setViewEventListener(ViewEventListener<MessageBean> viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    public void setItems(List<MessageBean> messages) {
        // Clears before adding so the new items replace the rows; addItems instead keeps the old
        // rows and appends after them.
        messageList.clear();
        messageList.addAll(messages);
        notifyDataSetChanged();
    }

    public void addItems(List<MessageBean> messages) {
        messageList.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(mLayoutInflater.inflate(R.layout.item_detailed_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final MessageBean message = messageList.get(position);
        // A new formatter per bind; getGmtCreate is read as milliseconds since the epoch and shown
        // in the device's time zone as year.month.day hour:minute on a 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        holder.tv_title.setText(message.getTitle());
        holder.tv_time.setText(format.format(new Date(message.getGmtCreate())));
        holder.tv_content.setText(message.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setViewEventListener must be
                // called before any row is clicked.
                viewEventListener.onViewEvent(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Looks the three text views up once per created row so binding only sets text.
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time, tv_content;

        public MessageHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
