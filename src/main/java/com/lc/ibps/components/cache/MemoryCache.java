/*
 * In-process cache registered as bean iCache, holding values in a ConcurrentHashMap together with
 * an absolute expiry time. Entries expire lazily: they are dropped only when a read finds them
 * stale. An entry that is never read again stays in memory.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.api.base.cache.ICache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 内存缓存，带过期时间。
 */
@Component("iCache")
public class MemoryCache<T> implements ICache<T> {
	/**
	 * Each value is an array of two: the cached value, then its expiry time in epoch milliseconds
	 * as a Long.
	 */
	private final Map<String, Object[]> map = new ConcurrentHashMap<String, Object[]>();

	@Override
	public T getByKey(String key) {
		Object[] entry = map.get(key);
		if (entry == null) {
			return null;
		}
		// An entry is still valid at exactly its expiry millisecond and stale only after it.
		if ((Long) entry[1] < System.currentTimeMillis()) {
			// The two-argument remove drops only this exact entry, so a value put by another
			// thread after the read is kept.
			map.remove(key, entry);
			return null;
		}
		return (T) entry[0];
	}

	@Override
	public void add(String key, T value, int expire) {
		// expire is in seconds; zero or negative means never expire. For example, expire 1800
		// stores now plus 1,800,000 ms, and the 1000L keeps the product in long.
		long expireAt = expire > 0 ? System.currentTimeMillis() + expire * 1000L : Long.MAX_VALUE;
		map.put(key, new Object[] { value, expireAt });
	}

	@Override
	public void delByKey(String key) {
		map.remove(key);
	}
}
