package com.lc.ibps.api.base.model;

/**
 * 用户。
 */
public interface User {
	String getId();

	String getFullname();
}
