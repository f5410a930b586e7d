/*
 * Issues increasing numeric string IDs from the clock in milliseconds times 1000.
 */
package com.lc.ibps.base.db.id;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 唯一ID：按时间递增的数字字符串。
 */
public class UniqueIdUtil {
	private static final AtomicLong LAST = new AtomicLong();

	public static String getId() {
		long now = System.currentTimeMillis() * 1000;
		// Taking the larger of last plus one and now keeps IDs strictly increasing in this JVM
		// even for calls in the same millisecond: with last at 5000 and now at 5000 the ID is
		// 5001.
		return String.valueOf(LAST.updateAndGet(last -> Math.max(last + 1, now)));
	}
}
