/*
 * Shows a full-width, focusable popup that lists filter groups through
 * SortScreenPropertyListAdapter. The popup keeps no selection of its own; the checked flags live
 * on the attribute objects of the list passed to setItems. Reset clears those flags in place and
 * redraws. Confirm posts two EventBus events carrying that same list and then closes the popup.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.FilterPropertyAttribute;
import com.braritra.jxj.bean.FilterPropertyAttributeList;
import com.braritra.jxj.home.adapter.SortScreenPropertyListAdapter;
import com.braritra.jxj.home.event.RequestFilterEvent;
import com.braritra.jxj.home.event.UpdataFilterEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 商品列表的筛选弹窗：品牌、价格区间和其他属性，每组单选；
 * 确定时发出UpdataFilterEvent（保存选择）和RequestFilterEvent（按选择重新查询）
 */
public class FilterPopupWindow extends PopupWindow {

    private SortScreenPropertyListAdapter adapter;

    public FilterPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_filter, null);
        RecyclerView rv_filter = (RecyclerView) contentView.findViewById(R.id.rv_filter);
        TextView tv_reset = (TextView) contentView.findViewById(R.id.tv_filter_reset);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_filter_sure);
        // The adapter is created once, so one popup keeps the same adapter for its whole life and
        // setItems only swaps the data.
        adapter = new SortScreenPropertyListAdapter(context);
        rv_filter.setLayoutManager(new LinearLayoutManager(context));
        rv_filter.setAdapter(adapter);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before setItems the adapter may have no list, and reset then does nothing.
                if (adapter.getItems() != null) {
                    for (FilterPropertyAttributeList group : adapter.getItems()) {
                        for (FilterPropertyAttribute attribute : group.getPropertyAttributeList()) {
                            // The flags are cleared on the shared objects, so anyone else holding
                            // the list sees them cleared too, even before confirm is pressed.
                            attribute.setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both events carry the same list reference, and the update event is posted before
                // the request event.
                EventBus.getDefault().post(new UpdataFilterEvent(adapter.getItems()));
                EventBus.getDefault().post(new RequestFilterEvent(adapter.getItems()));
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        this.setTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // 实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.black100));
        // 设置弹出窗体的背景
        this.setOutsideTouchable(true);
        // The background is set together with outside touch so that taps outside the window close
        // it; without a background drawable some Android versions do not dismiss on outside touch.
        this.setBackgroundDrawable(dw);
    }

    /**
     * 填入筛选项（列表本身被修改，关闭后再打开仍保留选择）
     */
    public void setItems(List<FilterPropertyAttributeList> filterData) {
        // The adapter keeps this list, and checks and resets change it directly, so choices made
        // here show up wherever the caller uses the list.
        adapter.setItems(filterData);
    }
}
