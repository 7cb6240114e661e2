/*
 * Lists the user's store appointments with creation time, state text, store name, rating and store
 * logo. The cancel button is hidden when operation is 0 and shown for any other value. Tapping it
 * posts a CancelAppointEvent carrying the appointment id to the default EventBus, so a subscriber
 * elsewhere must do the cancelling and refresh the list. Tapping the row opens BrandShopActivity
 * by reseller id, or by store id when the reseller id is 0.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.AppointmentListBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.home.event.CancelAppointEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ShopBookAdapter extends RecyclerView.Adapter<ShopBookAdapter.ShopBookHolder> {
    private List<AppointmentListBean> appointList;
    private LayoutInflater mLayoutInflater;
    private Activity act;

    public ShopBookAdapter(Activity act, List<AppointmentListBean> appointList) {
        this.act = act;
        this.appointList = appointList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public ShopBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopBookHolder(mLayoutInflater.inflate(R.layout.item_shop_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopBookHolder holder, int position) {
        final AppointmentListBean appointBean = appointList.get(position);
        // gmtCreate is treated as epoch milliseconds and formatted as year.month.day hour:minute
        // in 24-hour time; a new formatter is built on every bind.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        String times = format.format(new Date(appointBean.getGmtCreate()));
        holder.tv_time.setText(times);
        holder.tv_state.setText(appointBean.getState());
        holder.tv_shop_name.setText(appointBean.getStoreName());
        holder.rateBar.setStarMark(appointBean.getRate());
        Glide.with(act).load(appointBean.getStoreLogo()).placeholder(R.mipmap.iv_default_product_sm).error(R.mipmap.iv_default_product_sm).into(holder.iv_shop_icon);
        // Resetting to visible first keeps a recycled row from carrying over another row's GONE.
        // Both inner branches also set VISIBLE, so only operation == 0 hides the button.
        holder.tv_book_cancel.setVisibility(View.VISIBLE);
        if (appointBean.getOperation() == 0) {
            holder.tv_book_cancel.setVisibility(View.GONE);
        } else {
            if (position == 1) {
                holder.tv_book_cancel.setVisibility(View.VISIBLE);
            } else {
                holder.tv_book_cancel.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_book_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the id is sent, and nothing in this adapter removes or updates the row.
                EventBus.getDefault().post(new CancelAppointEvent(appointBean.getId()));
            }
        });
        //进入门店
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A reseller id of 0 sends the store id under soloStoreId; any other value sends
                // only the reseller id.
                if (appointBean.getResellerId() == 0) {
                    bundle.putLong("soloStoreId", appointBean.getStoreId());
                } else {
                    bundle.putLong("resellerId", appointBean.getResellerId());
                }
                NavigationHelper.slideActivity(act, BrandShopActivity.class, bundle, false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return appointList.size();
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    class ShopBookHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_state;
        TextView tv_shop_name;
        TextView tv_book_cancel;
        TextView tv_book_evaluate;
        ImageView iv_shop_icon;
        StarBar rateBar;

        public ShopBookHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_book_cancel = (TextView) itemView.findViewById(R.id.tv_book_cancel);
            tv_book_evaluate = (TextView) itemView.findViewById(R.id.tv_book_evaluate);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            rateBar = (StarBar) itemView.findViewById(R.id.rateBar);
        }
    }
}
