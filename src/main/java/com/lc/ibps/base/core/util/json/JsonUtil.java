/*
 * Helpers built on json-lib: an emptiness test that understands JSON values, an array-shape check,
 * and binding to a bean or a list.
 */
package com.lc.ibps.base.core.util.json;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class JsonUtil {
	/**
	 * null、JSONNull、空JSON对象或数组为空。
	 */
	public static boolean isEmpty(Object o) {
		// JSONNull is json-lib's JSON null value, and it is treated as empty.
		if (o == null || o instanceof JSONNull) {
			return true;
		}
		if (o instanceof JSONObject) {
			return ((JSONObject) o).isNullObject() || ((JSONObject) o).isEmpty();
		}
		if (o instanceof JSONArray) {
			return ((JSONArray) o).isEmpty();
		}
		// Any other value is empty when its text is blank, such as " ".
		return o.toString().trim().isEmpty();
	}

	public static boolean isJsonArray(String json) {
		try {
			// A parse failure returns false instead of propagating.
			return json != null && JSONSerializer.toJSON(json) instanceof JSONArray;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static <T> T getDTO(String json, Class<T> clazz) {
		return (T) JSONObject.toBean(JSONObject.fromObject(json), clazz);
	}

	public static List getDTOList(String json, Class<?> clazz) {
		return JSONArray.toList(JSONArray.fromObject(json), clazz);
	}
}
