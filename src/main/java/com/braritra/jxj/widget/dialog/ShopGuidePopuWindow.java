/*
 * Shows shop guides in a three-column grid and returns the chosen guide to a listener on confirm.
 * setGuiderList runs from the constructor and can be called again later. It preselects the first
 * guide, builds a new ShopGuideAdapter and updates selectedBean as items are tapped. Confirm
 * passes selectedBean to mOnclick when Helper.isNotNull accepts it and then closes the window; the
 * close icon only closes it.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.GuiderBean;
import com.braritra.jxj.home.adapter.ShopGuideAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopGuidePopuWindow extends PopupWindow {

    private RecyclerView rv_guide;
    private TextView tv_title,tv_sure;
    private ImageView iv_close;
    private mOnclickListener mOnclickListener;
    /**
     * The guide confirm will report; it starts as the first guide and follows each tap.
     */
    private GuiderBean selectedBean;
    private Activity act;

    /**
     * The initial empty list is replaced by the constructor's call to setGuiderList.
     */
    List<GuiderBean> guiderList = new ArrayList<>();

    ShopGuideAdapter shopGuideAdapter;

    public ShopGuidePopuWindow(Activity context, List<GuiderBean> guiderList) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popuwindow_shop_guide, null);
        act = context;
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        rv_guide = (RecyclerView) contentView.findViewById(R.id.rv_guide);

        // Runs before the buttons are wired, so selectedBean is already set before confirm can be
        // tapped.
        setGuiderList(guiderList);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set by then; the window closes afterward whether or not a
                // guide was reported.
                if (Helper.isNotNull(selectedBean)){
                    mOnclickListener.mOnclick(selectedBean);
                }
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
        this.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
        // 实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.black100));
        // 设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(dw);
    }

    public void setGuiderList(final List<GuiderBean> guiderList) {
        this.guiderList = guiderList;
        // Needs a non-empty list; an empty one makes get(0) throw IndexOutOfBoundsException.
        selectedBean = guiderList.get(0);
        // A new adapter and layout manager are built on every call, so a later call replaces the
        // grid and its checked state.
        shopGuideAdapter = new ShopGuideAdapter(act, guiderList);
        rv_guide.setLayoutManager(new GridLayoutManager(act, 3));
        rv_guide.setAdapter(shopGuideAdapter);
        shopGuideAdapter.setOnItemClickListener(new ShopGuideAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                shopGuideAdapter.setCheck(position);
                // Reads from the list given to this call. For example, tapping position 4 of 6
                // guides, in the second row and second column, selects guiderList.get(4).
                selectedBean = guiderList.get(position);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Replaces any earlier listener; the confirm handler reads this field at tap time.
     */
    public void setmOnclickListener(ShopGuidePopuWindow.mOnclickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    /**
     * Callback that receives the guide selected when confirm was tapped.
     */
    public interface mOnclickListener {
        public void mOnclick(GuiderBean selectedBean);

    }
}
