/*
 * Null-safe string tests, where empty means zero length and blank also accepts whitespace only,
 * plus a split on a literal separator.
 */
package com.lc.ibps.base.core.util.string;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * 按分隔符（非正则）拆分，空串得到空数组。
	 */
	public static String[] split(String s, String sep) {
		if (isEmpty(s)) {
			return new String[0];
		}
		// Pattern.quote makes a separator such as "." match literally, and String.split drops
		// trailing empty parts, so "a,b,," gives two elements.
		return s.split(java.util.regex.Pattern.quote(sep));
	}
}
