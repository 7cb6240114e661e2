/*
 * Static helpers for an Activity. One removes the title bar and sets the full-screen flag on the
 * window. The other reads the system's running-task list to tell whether the activity is alone in
 * its task.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class ActivityHelper {
	
	/**
	 * 全屏,没有标题
	 * @param context
	 */
	public static void setFullNoTitleScreen(Activity context){
		// Window features must be requested before the content view is set, so call this early in
		// onCreate.
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	//判断当前界面是否是唯一的
	public static boolean isOnlyActivity(Activity ctx) {
		// Stays true when the manager or task list is unavailable; it turns false only when the
		// top activity's class differs from the task's base class.
		boolean isOnly = true;
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		if (Helper.isNotEmpty(mActivityManager)) {
            List<ActivityManager.RunningTaskInfo> tasksInfo =  mActivityManager.getRunningTasks(1);  
            if (Helper.isNotEmpty(tasksInfo) && tasksInfo.size() > 0) {
            	RunningTaskInfo rti = tasksInfo.get(0);  
    			if(!rti.topActivity.getClassName().equals(rti.baseActivity.getClassName())){
    				isOnly = false;
    			}
            }
		}
		return isOnly;
	}
}
