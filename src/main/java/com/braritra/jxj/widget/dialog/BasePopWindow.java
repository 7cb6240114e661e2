/*
 * Base popup that keeps its host activity in mContext and offers two setups: a full-screen overlay
 * for filters, and a bottom sheet for product or shop panels that restores the host window's
 * opacity when dismissed. Subclasses build their content view and call one of the init methods
 * before showing.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：保存宿主 Activity（mContext），并提供两种窗口设置
 */
public class BasePopWindow extends PopupWindow {

    /**
     * Also used by the dismiss listener to reach the host window.
     */
    protected Activity mContext;

    public BasePopWindow(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * 筛选类窗口：铺满宿主窗口（内容自带半透明遮罩区域），点外面或返回键关闭
     */
    protected void initWindow(Activity context, View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so only the content's own overlay shows around it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 商品/店铺类窗口：从底部弹出，宽度铺满、高度随内容，键盘弹出时上移；
     * 关闭时把宿主被调暗的背景恢复为不透明
     */
    protected void initWindowforProduct(Activity context, View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reuses the platform keyboard slide animation, so the sheet slides in from the bottom.
        setAnimationStyle(android.R.style.Animation_InputMethod);
        // Resize lets the sheet move above the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A PopupWindow keeps one dismiss listener, so a later call by a subclass replaces this
        // reset.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                // Resets alpha to 1, fully opaque, whatever value it had while the popup was
                // showing.
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
    }
}
