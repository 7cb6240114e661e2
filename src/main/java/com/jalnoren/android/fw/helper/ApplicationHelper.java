/*
 * Asks PackageManager for the app's own version name and whether another package is installed, and
 * turns NameNotFoundException into an empty string or false.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 应用信息辅助类
 */
public class ApplicationHelper {

	/**
	 * 当前应用的版本名，取不到时为空字符串
	 */
	public static String getCurrentVersionName() {
		BaseApplication app = BaseApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 是否安装了某个应用
	 */
	public static boolean isAppInstalled(Activity activity, String packageName) {
		try {
			// Flags 0 asks for no extra package details, because only whether the lookup succeeds
			// matters.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
