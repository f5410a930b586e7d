/*
 * Reads the cache lifetime in seconds from configuration, with 1800 when cache.expire is unset; a
 * non-numeric value makes parseInt throw NumberFormatException.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.base.core.util.AppUtil;

public class CacheUtil {
	/**
	 * 缓存过期秒数，取配置 cache.expire。
	 */
	public static int getExpire() {
		return Integer.parseInt(AppUtil.getProperty("cache.expire", "1800"));
	}
}
