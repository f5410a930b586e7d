/*
 * JSON helpers that share one Jackson ObjectMapper: a check for object shape, a lookup of one
 * top-level value as text, and binding to a list of a given element class.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtil {
	/**
	 * Unknown JSON properties are ignored during binding instead of failing it.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static boolean isJsonObject(String json) {
		try {
			// Null input or unparsable text returns false, and so does an array such as "[1]".
			return json != null && MAPPER.readTree(json).isObject();
		} catch (IOException e) {
			return false;
		}
	}

	public static String getString(String json, String key) {
		try {
			JsonNode node = MAPPER.readTree(json).get(key);
			// A missing key and a JSON null both give null; a number comes back as text, so 5
			// becomes "5".
			return node == null || node.isNull() ? null : node.asText();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static List getDTOList(String json, Class<?> clazz) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
