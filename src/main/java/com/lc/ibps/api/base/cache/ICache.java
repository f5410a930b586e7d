/*
 * Generic cache contract that stores values of type T by string key, with an expiry given on add
 * and explicit removal by key.
 */
package com.lc.ibps.api.base.cache;

public interface ICache<T> {
	T getByKey(String key);

	/**
	 * 写入缓存，expire 为过期秒数（小于等于0则不过期）。
	 */
	void add(String key, T value, int expire);

	void delByKey(String key);
}
