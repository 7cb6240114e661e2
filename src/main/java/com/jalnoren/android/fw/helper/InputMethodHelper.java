/*
 * Shows, hides or toggles the soft keyboard through the system InputMethodManager.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHelper {

	/**
	 * 打开输入法
	 * 
	 * @param context
	 * @param view
	 */
	public static void openInputMethod(Context context, View view) {
		// Focus is requested first so the keyboard has a focused view to attach to.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void closeInputMethod(Activity act){
		// Without a focused view there is no window token, so nothing is hidden.
		if (act.getCurrentFocus() != null)
        {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
	}
	
	/**
	 * 打开或关闭输入法
	 * @param context
	 */
	public static void toggleInputMethod(Context context){
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flips the current keyboard state without needing a target view.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

}
