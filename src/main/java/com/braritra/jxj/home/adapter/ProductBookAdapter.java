/*
 * Lists product appointments, each row showing creation time, state, store name, product title,
 * image and price, plus an optional cancel action. The adapter does not cancel anything itself.
 * The cancel button posts a CancelAppointEvent carrying the appointment id on the default
 * EventBus, and whoever subscribes to that event does the work. Tapping a row opens product detail
 * for the appointment's spu id.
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
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.event.CancelAppointEvent;
import com.braritra.jxj.product.ui.ProductDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ProductBookAdapter extends RecyclerView.Adapter<ProductBookAdapter.ProductBookHolder> {
    private Activity act;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; changes made by the caller show only after the adapter is notified.
     */
    List<AppointmentListBean> appointList ;

    public ProductBookAdapter(Activity act,List<AppointmentListBean> appointList ) {
        this.act = act;
        this.appointList=appointList;
        mLayoutInflater = LayoutInflater.from(act);
    }
    @Override
    public ProductBookAdapter.ProductBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductBookHolder(mLayoutInflater.inflate(R.layout.item_product_book, parent, false));
    }
    @Override
    public void onBindViewHolder(ProductBookAdapter.ProductBookHolder holder, int position) {
        final AppointmentListBean appointBean = appointList.get(position);
        // A new formatter is made on every bind, with pattern year.month.day hour:minute and the
        // China locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);//设置日期格式
        // Date(long) treats getGmtCreate as milliseconds since the epoch. It is formatted in the
        // device's default time zone.
        String times = sdf.format(new Date(appointBean.getGmtCreate()));
        holder.tv_time.setText(times);
        holder.tv_state.setText(appointBean.getState());
        holder.tv_shopname.setText(appointBean.getStoreName());
        holder.tv_title.setText(appointBean.getSpuName());
        // The store logo loads into the product icon view, with the small default product image as
        // placeholder and on error.
        Glide.with(act)
                .load(appointBean.getStoreLogo())
                .placeholder(R.mipmap.iv_default_product_sm)
                .error(R.mipmap.iv_default_product_sm)
                .into(holder.iv_product_icon);

        // A non-zero promote price shows both prices, the promote price as the current one. Zero
        // shows only the regular price and hides the old-price view.
        if (0!=appointBean.getPromotePrice()){//有折扣价格的时候
            holder.tv_nowprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setVisibility(View.VISIBLE);
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money), CommonMethod.getPriceString(appointBean.getPromotePrice())));
            holder.tv_oldprice.setText(String.format(act.getResources().getString(R.string.count_money),CommonMethod.getPriceString(appointBean.getPrice())));
        }else{
            holder.tv_nowprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setVisibility(View.GONE);
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money), CommonMethod.getPriceString(appointBean.getPrice())));
        }
        // Reset to visible first because holders are reused. Operation 0 hides the button, 1 shows
        // it, and any other value leaves it visible.
        holder.tv_book_cancel.setVisibility(View.VISIBLE);
        if (appointBean.getOperation()==0){//0：都不显示
            holder.tv_book_cancel.setVisibility(View.GONE);
        }else if (appointBean.getOperation()==1){
            holder.tv_book_cancel.setVisibility(View.VISIBLE);
        }
        holder.tv_book_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the id of the bean captured at bind time.
                EventBus.getDefault().post(new CancelAppointEvent(appointBean.getId()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", appointBean.getSpuId());
                NavigationHelper.slideActivity(act, ProductDetailActivity.class, bundle, false);
            }
        });
    }
    @Override
    public int getItemCount() {
        return appointList.size();
    }
    class ProductBookHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_state, tv_shopname, tv_book_cancel,tv_book_evaluate, tv_title, tv_nowprice,  tv_oldprice;
        ImageView iv_product_icon;
        public ProductBookHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tv_book_cancel = (TextView) itemView.findViewById(R.id.tv_book_cancel);
            tv_book_evaluate = (TextView) itemView.findViewById(R.id.tv_book_evaluate);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_oldprice = (TextView) itemView.findViewById(R.id.tv_oldprice);
            iv_product_icon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
        }
    }
}
