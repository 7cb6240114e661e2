/*
 * Shows a list of city names as a three-column grid of choices, with cancel and confirm actions.
 * The constructor takes the names and hands them to a ChooseRadioAdapter, wires both buttons, and
 * sets up a wrap-content window that closes on an outside touch. Cancel closes the window. Confirm
 * only shows a toast and leaves the window open.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.home.adapter.ChooseRadioAdapter;

import java.util.List;

public class SelectedCityPopuWindow extends PopupWindow {

    private TextView tv_area,tv_cancle,tv_sure;
    private RelativeLayout rl_ext;

    private Activity activity;
    private RecyclerView rv_area;
    /**
     * Stored as given; it is the same reference that is passed to ChooseRadioAdapter.
     */
    private List<String> belongCity;


    public SelectedCityPopuWindow(Activity context, List<String> belongCity) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_select_city, null);
        activity = context;
        this.belongCity = belongCity;
        tv_area = (TextView) contentView.findViewById(R.id.tv_area);
        tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        rv_area = (RecyclerView) contentView.findViewById(R.id.rv_area);
        // Three columns per row; for example, 7 cities lay out as rows of 3, 3 and 1.
        rv_area.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_area.setAdapter(new ChooseRadioAdapter(activity, belongCity));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a toast with the fixed text only; no selection is read and the window is
                // not dismissed.
                ToastHelper.showToast("确定");
            }
        });

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // Outside-touchable plus the background set below lets a touch outside the content close
        // the window. Focusable lets the back key do the same.
        this.setTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // 实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.black100));
        // 设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(dw);




    }

    /**
     * Only delegates to PopupWindow.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
