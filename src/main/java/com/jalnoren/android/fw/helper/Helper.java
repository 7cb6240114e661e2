/*
 * Static checks for null and emptiness across strings, collections, maps, arrays and numbers, plus
 * string truncation with an ellipsis.
 */
package com.jalnoren.android.fw.helper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空等通用辅助方法
 */
public class Helper {

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	/**
	 * 为空：null、空字符串、空集合、空数组，以及数值0
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		if (obj instanceof Number) {
			// Any numeric zero counts as empty: 0, 0L and -0.0 all compare equal to 0 here, while
			// NaN does not.
			return ((Number) obj).doubleValue() == 0;
		}
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/**
	 * 超过最大长度时截断并加省略号
	 */
	public static String cutStr(String str, int maxLength) {
		if (str == null) {
			return "";
		}
		if (str.length() <= maxLength) {
			return str;
		}
		// For "abcdef" with maxLength 3 the result is "abc...". A negative maxLength makes
		// substring throw.
		return str.substring(0, maxLength) + "...";
	}
}
