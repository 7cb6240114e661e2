/*
 * Stores the running Application in a static field during onCreate, which gives helpers a Context
 * without one being passed in.
 */
package com.jalnoren.android.fw.base;

import android.app.Application;

/**
 * 框架的Application基类：保存单例，供框架里的基类Activity和辅助类当作Context使用
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
