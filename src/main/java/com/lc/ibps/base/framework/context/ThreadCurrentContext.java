/*
 * Keeps the current user ID per thread, so work on different threads sees its own user.
 */
package com.lc.ibps.base.framework.context;

import com.lc.ibps.api.base.context.CurrentContext;

import org.springframework.stereotype.Component;

/**
 * 按线程保存当前用户，由调用方（如 web 层）设置。
 */
@Component
public class ThreadCurrentContext implements CurrentContext {
	private static final ThreadLocal<String> USER_ID = new ThreadLocal<String>();

	@Override
	public String getCurrentUserId() {
		return USER_ID.get();
	}

	public void setCurrentUserId(String userId) {
		// Null removes the entry instead of storing null, so a reused thread keeps no user and the
		// getter returns null.
		if (userId == null) {
			USER_ID.remove();
		} else {
			USER_ID.set(userId);
		}
	}
}
