/*
 * Starts and finishes activities with chosen transition animations. Slide starts tag the Intent
 * with KEY_ACTIVITYANIMTYPE. startActivity stores the back animations under KEY_BACKENTERANIM and
 * KEY_BACKEXITANIM so the started screen can play them when it closes. finish ends a screen with a
 * result and then asks the framework base class to apply them. Transitions are overridden right
 * after startActivity, and the back animation is requested right after finish, because Android
 * applies a pending transition only at that point.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.base.BaseActionBarActivity;
import com.jalnoren.android.fw.base.BaseActivity;
import com.jalnoren.android.fw.base.BaseAppCompatActivity;
import com.jalnoren.android.fw.base.BaseFragmentActivity;

/**
 * 页面跳转辅助类。跳转时写入的动画参数由框架的基类Activity读取，返回时(finish)按它们播放返回动画
 */
public class NavigationHelper {

	public static final String KEY_ACTIVITYANIMTYPE = "KEY_ACTIVITYANIMTYPE";
	public static final String KEY_BACKENTERANIM = "KEY_BACKENTERANIM";
	public static final String KEY_BACKEXITANIM = "KEY_BACKEXITANIM";

	/**
	 * 从右侧滑入打开页面
	 */
	public static void slideActivity(Activity activity, Class<?> cls, Bundle extras, boolean finishCurrent) {
		activity.startActivity(slideIntent(activity, cls, extras));
		// Exit animation 0 keeps the current screen still while the new one slides in from the
		// right.
		activity.overridePendingTransition(R.anim.pull_right_in, 0);
		if (finishCurrent) {
			// Finishing comes after starting, so the new screen is already launched when this one
			// closes.
			activity.finish();
		}
	}

	public static void slideActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
		activity.startActivityForResult(slideIntent(activity, cls, extras), requestCode);
		activity.overridePendingTransition(R.anim.pull_right_in, 0);
	}

	/**
	 * 打开页面，并指定打开与返回时的动画(0为无动画)
	 */
	public static void startActivity(Activity activity, Class<?> cls, Bundle extras, boolean finishCurrent,
			int enterAnim, int exitAnim, int backEnterAnim, int backExitAnim) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// These are written after the caller's extras, so they win if the Bundle uses the same key
		// names.
		intent.putExtra(KEY_BACKENTERANIM, backEnterAnim);
		intent.putExtra(KEY_BACKEXITANIM, backExitAnim);
		activity.startActivity(intent);
		activity.overridePendingTransition(enterAnim, exitAnim);
		if (finishCurrent) {
			activity.finish();
		}
	}

	/**
	 * 带结果关闭页面，并播放返回动画
	 */
	public static void finish(Activity activity, int resultCode, Intent data) {
		activity.setResult(resultCode, data);
		activity.finish();
		// Only the four framework base classes get a back animation; any other Activity closes
		// with the system default.
		if (activity instanceof BaseActionBarActivity) {
			((BaseActionBarActivity) activity).setBackAnim();
		} else if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).setBackAnim();
		} else if (activity instanceof BaseActivity) {
			((BaseActivity) activity).setBackAnim();
		} else if (activity instanceof BaseAppCompatActivity) {
			((BaseAppCompatActivity) activity).setBackAnim();
		}
	}

	/**
	 * 用浏览器(或应用市场)打开下载地址
	 */
	public static void downApkWithBrowse(String url, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static Intent slideIntent(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra(KEY_ACTIVITYANIMTYPE, "slide");
		return intent;
	}
}
