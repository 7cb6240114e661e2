/*
 * Shows centered short or long toasts through one lazily created Toast, so each new message
 * replaces the one on screen; every public overload resolves its text (given directly, from a
 * string ID, or formatted with arguments) and passes it to the private showToast(duration,
 * message), which prints any exception instead of throwing it.
 */
package com.jalnoren.android.fw.helper;

import android.view.Gravity;
import android.widget.Toast;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * Toast辅助类（复用同一个Toast对象，新的内容会替换正在显示的内容）
 */
public class ToastHelper {

	private static Toast mToast;

	/**
	 * 获取单例的Toast对象
	 * 
	 * @return
	 */
	private static Toast getToast() {
		if (mToast == null) {
			// Built once from the application instance with empty text; setText fills in the real
			// message before each show.
			mToast = Toast.makeText(BaseApplication.getInstance(), "", Toast.LENGTH_SHORT);
		}
		return mToast;
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param message
	 *            需要显示的消息内容
	 */
	public static void showToast(CharSequence message) {
		showToast(Toast.LENGTH_SHORT, message);
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param resId
	 *            字符串ID
	 */
	public static void showToast(int resId, Object... args) {
		showToast(Toast.LENGTH_SHORT, resId, args);
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param messageId
	 *            需要显示的消息内容的字符串ID
	 */
	public static void showToast(int messageId) {
		// A call with a single int binds to this non-varargs overload rather than showToast(int,
		// Object...), so the string is looked up without formatting.
		showToast(Toast.LENGTH_SHORT, ResourceHelper.getString(messageId));
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param message
	 */
	public static void showLongToast(CharSequence message) {
		showToast(Toast.LENGTH_LONG, message);
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param resId
	 *            字符串ID
	 */
	public static void showLongToast(int resId, Object... args) {
		showToast(Toast.LENGTH_LONG, resId, args);
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param resId
	 */
	public static void showLongToast(int resId) {
		showToast(Toast.LENGTH_LONG, ResourceHelper.getString(resId));
	}

	/**
	 * 自定义显示Toast时间
	 * 
	 * @param duration
	 *            Toast显示时间
	 * @param resId
	 *            字符串ID
	 * @param args
	 *            格式化参数
	 */
	private static void showToast(int duration, int resId, Object... args) {
		try {
			// Lookup and formatting happen inside the try, so a failure here is printed and no
			// toast is shown.
			showToast(duration, ResourceHelper.getString(resId, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自定义显示Toast时间
	 * 
	 * @param duration
	 *            Toast显示时间
	 * @param message
	 *            需要显示的消息文字描述
	 */
	private static void showToast(int duration, CharSequence message) {
		try {
			Toast toast = getToast();
			if (Helper.isNotNull(toast)) {
				toast.setText(message);
				toast.setDuration(duration);
				// Text, duration and gravity are set on every call because the one shared Toast
				// keeps whatever was set last.
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
