/*
 * Builds or opens an app-store page for a package name. Both public methods check the device brand
 * via DeviceHelper.isBrand first, then whether the PACKAGENAME_AmazonMarket store is installed.
 * getMarketPath next checks for PACKAGENAME_AndroidMarket and otherwise returns the caller's url
 * unchanged. launchMarket opens the chosen link through NavigationHelper, or hands the brand case
 * to launchLenovoMarket.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * 应用商店帮助类
 */
public class MarketHelper {

	/** Android Market 的包名 */
	public static final String PACKAGENAME_AndroidMarket = "com.android.vending";
	/** 亚马逊商店 的包名 */
	public static final String PACKAGENAME_AmazonMarket = "com.amazon.venezia";

	

	/**
	 * 获取应用商店 路径
	 * 
	 * @param url
	 * @param appKey
	 * @param activity
	 * @return
	 */
	public static  String getMarketPath(String url, String appKey,Activity activity) {
		// appKey must be non-null, since every branch trims it.
		String tempUrl = url;
		boolean isBrandLENOVO = DeviceHelper.isBrand("LENOVO");
		if (isBrandLENOVO) {
			tempUrl = "leapp://ptn/appinfo.do?service=ptn&packagename=" + appKey.trim();
		} else if (ApplicationHelper.isAppInstalled(activity, PACKAGENAME_AmazonMarket)) {
			tempUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + appKey.trim();
		} else if (ApplicationHelper.isAppInstalled(activity, PACKAGENAME_AndroidMarket)) {
			tempUrl = "market://details?id=" + appKey.trim();
		}
		return tempUrl;

	}

	public static void launchMarket(String url, String appKey,Activity activity) {
		try {
			boolean isBrandLENOVO = DeviceHelper.isBrand("LENOVO");
			if (isBrandLENOVO) {
				launchLenovoMarket(appKey,activity);
			} else if (ApplicationHelper.isAppInstalled(activity, PACKAGENAME_AmazonMarket)) {
				NavigationHelper.downApkWithBrowse("http://www.amazon.com/gp/mas/dl/android?p=" + appKey.trim(),activity);
			}else {
				NavigationHelper.downApkWithBrowse("market://details?id=" + appKey.trim(),activity);
			}
		} catch (Exception e) {
			// Any exception on the chosen route falls back to opening the caller's url, when one
			// is given.
			if (Helper.isNotEmpty(url)) {
				NavigationHelper.downApkWithBrowse(url,activity);
			}
		}
	}

	/**
	 * 联想手机
	 * 
	 * @param appKey
	 * @param activity
	 */
	private static void launchLenovoMarket(String appKey,final Activity activity) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 500 running tasks for a base activity from either store package named below.
		// The flag is reset on each miss and set only on a match, and the loop then stops.
		List<ActivityManager.RunningTaskInfo> mRunningTasks = am.getRunningTasks(500);
		for (ActivityManager.RunningTaskInfo amTask : mRunningTasks) {
			String packageName = amTask.baseActivity.getPackageName();
			if ("com.lenovo.leos.appstore.pad".equals(packageName) || "com.lenovo.leos.appstore".equals(packageName)) {
				isRunning = true;
				break;
			} else
				isRunning = false;
		}
		if (isRunning) {
			Uri uri = Uri.parse("leapp://ptn/appinfo.do?service=ptn&packagename=" + appKey.trim());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else {
			// Posting through runOnUiThread lets callers on any thread show the toast.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity,MarketHelper.getInfoByLanguage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private static String getInfoByLanguage() {
		String language = Locale.getDefault().getLanguage();
		String info = "";
		// Only language codes are compared, so any Chinese or Japanese locale gets its own message
		// and all others get English.
		if (language.equals(Locale.CHINA.getLanguage())) {
			info = "请先打开乐商店。";
		} else if (language.equals(Locale.JAPAN.getLanguage())) {
			info = "レノボショップを開いてください。";
		} else {
			info = "Please open Lenovo Market.";
		}
		return info;
	}

}
