/*
 * Pixel conversions based on the current display density and theme.
 */
package com.braritra.jxj.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 尺寸换算工具
 */
public class DensityUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: 15dp at density 1.5 gives 22.5 + 0.5,
        // which becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 标题栏高度（主题中 actionBarSize 的像素值），取不到时按 48dp 计算
     */
    public static int getTitleHeight() {
        // Uses the application context from BaseApplication.getInstance, so the value comes from
        // the application's theme, not an activity's.
        Context context = BaseApplication.getInstance();
        TypedValue value = new TypedValue();
        Resources res = context.getResources();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Converts the resolved dimension attribute to whole pixels.
            return TypedValue.complexToDimensionPixelSize(value.data, res.getDisplayMetrics());
        }
        return dp2px(context, 48);
    }
}
