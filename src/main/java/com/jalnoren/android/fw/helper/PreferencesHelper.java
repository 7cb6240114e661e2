/*
 * Wraps a private SharedPreferences file, opened by name from the application singleton, with
 * typed reads that fall back to defaults.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * SharedPreferences的封装，按文件名取得实例
 */
public class PreferencesHelper {

	private final SharedPreferences preferences;

	private PreferencesHelper(String name) {
		preferences = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static PreferencesHelper getInstance(String name) {
		// Each call builds a new wrapper, but the same name reaches the same stored file.
		return new PreferencesHelper(name);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background, without reporting
		// failure.
		preferences.edit().putBoolean(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
