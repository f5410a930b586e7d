/*
 * Chained builder for named SQL parameters; p() returns the builder's own map, so later a() calls
 * still change it.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数构造器：b().a("k", v).p()。
 */
public class MapBuilder {
	private final Map<String, Object> map = new HashMap<String, Object>();

	public MapBuilder a(String key, Object value) {
		map.put(key, value);
		return this;
	}

	public Map<String, Object> p() {
		return map;
	}
}
