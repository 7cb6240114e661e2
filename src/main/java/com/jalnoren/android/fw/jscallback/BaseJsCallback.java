package com.jalnoren.android.fw.jscallback;

import android.webkit.JavascriptInterface;

/**
 * JS回调的基础类
 */
public class BaseJsCallback {

	/**
	 * JS回调的方法
	 * 
	 * @param fData
	 *            回调的数据源
	 */
	@JavascriptInterface
	public void onJSCallback(String fData) {

	}
}
