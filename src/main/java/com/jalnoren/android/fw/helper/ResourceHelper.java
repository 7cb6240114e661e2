/*
 * Resolves resources through the application singleton: dp-to-pixel conversion, image ids by name,
 * formatted strings and layout inflation.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 资源相关的辅助方法
 */
public class ResourceHelper {

	public static int Dp2Px(float dp) {
		float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
		// 1.3 dp at density 1.5 is 1.95, which gives 2 instead of 1.
		return (int) (dp * scale + 0.5f);
	}

	public static int getPxFromDip(int dip) {
		return Dp2Px(dip);
	}

	/**
	 * 按名称取图片资源id(先找mipmap，再找drawable)，找不到时为0
	 */
	public static int getImageResId(String name) {
		Context context = BaseApplication.getInstance();
		int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		}
		return id;
	}

	public static String getString(int resId) {
		return BaseApplication.getInstance().getString(resId);
	}

	public static String getString(int resId, Object... args) {
		return BaseApplication.getInstance().getString(resId, args);
	}

	public static View loadLayout(Context context, int layoutId) {
		// With a null root, the layout root's own layout_ attributes are dropped until it is added
		// to a parent.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
