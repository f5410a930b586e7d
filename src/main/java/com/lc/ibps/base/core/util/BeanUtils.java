/*
 * Static helpers: an emptiness test that covers strings, collections, maps and arrays, and a
 * copier that uses a Spring BeanWrapper to move non-null readable values onto writable target
 * properties of the same name.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BeanUtils {
	/**
	 * null、空字符串、空集合、空Map、空数组为空。
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		// Whitespace-only strings count as empty, so "  " returns true.
		if (o instanceof String) {
			return ((String) o).trim().isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		// Any other object, such as an Integer 0, is non-empty; here only a zero-length array
		// counts as empty.
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * 将 source 中不为 null 的属性复制到 target。
	 */
	public static void copyNotNullProperties(Object target, Object source) {
		BeanWrapper src = new BeanWrapperImpl(source);
		BeanWrapper dest = new BeanWrapperImpl(target);
		for (java.beans.PropertyDescriptor pd : src.getPropertyDescriptors()) {
			String name = pd.getName();
			if (src.isReadableProperty(name) && dest.isWritableProperty(name)) {
				Object value = src.getPropertyValue(name);
				// Null source values are skipped, so they never overwrite a value already on the
				// target.
				if (value != null) {
					dest.setPropertyValue(name, value);
				}
			}
		}
	}
}
