/*
 * Converts between JSON and objects with one shared Gson. Parse errors are printed and returned as
 * null, so callers must cast and null-check the Object.
 */
package com.jalnoren.android.fw.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Json与对象互转(Gson)
 */
public class JsonHelper {

	private static final Gson gson = new Gson();

	/**
	 * 按类型(TypeToken)解析Json，解析失败时为null
	 */
	public static Object fromJson(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
