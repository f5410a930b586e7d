/*
 * Immutable holder for one definition key string, set at construction and read back unchanged.
 */
package com.lc.ibps.api.base.cache;

public class CacheKey {
	private final String defKey;

	public CacheKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDefKey() {
		return defKey;
	}
}
