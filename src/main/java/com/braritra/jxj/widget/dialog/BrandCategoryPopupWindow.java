/*
 * Popup that lists brand categories in a five-column grid using an adapter supplied by the caller,
 * with a close button. It slides in, spans the screen width and closes on outside touch.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.adapter.BrandQuickEnterAdapter;

/**
 * 品牌馆全部分类弹出窗口（点击分类打开品牌店搜索页）
 */
public class BrandCategoryPopupWindow extends PopupWindow {

    /**
     * The caller owns the adapter and its item click handling; this window only hosts it.
     */
    public BrandCategoryPopupWindow(Activity context, BrandQuickEnterAdapter adapter) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_brand_category, null);
        RecyclerView rvCategory = (RecyclerView) contentView.findViewById(R.id.rv_category);
        // Five items per row.
        rvCategory.setLayoutManager(new GridLayoutManager(context, 5));
        rvCategory.setAdapter(adapter);
        // Lambda listener, so the build must allow Java 8 language features.
        contentView.findViewById(R.id.iv_pop_close).setOnClickListener(v -> dismiss());

        // 设置弹出窗体的View
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        // Same slide animation style as the address popups.
        this.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
        this.setOutsideTouchable(true);
        // Opaque white behind the grid.
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.white)));
    }
}
