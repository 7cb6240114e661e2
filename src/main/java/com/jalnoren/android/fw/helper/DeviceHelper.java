/*
 * Reads the screen width from the application's display metrics, and matches a brand name
 * case-insensitively against both Build.BRAND and Build.MANUFACTURER.
 */
package com.jalnoren.android.fw.helper;

import android.os.Build;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 设备信息辅助类
 */
public class DeviceHelper {

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 是否是某品牌的手机(不区分大小写，比较品牌和厂商)
	 */
	public static boolean isBrand(String brand) {
		// brand must not be null.
		return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
	}
}
