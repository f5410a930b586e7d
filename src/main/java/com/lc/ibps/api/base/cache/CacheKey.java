package com.lc.ibps.api.base.cache;

/**
 * 缓存键。
 */
public class CacheKey {
	private final String defKey;

	public CacheKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDefKey() {
		return defKey;
	}
}
