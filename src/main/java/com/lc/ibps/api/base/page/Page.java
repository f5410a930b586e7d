package com.lc.ibps.api.base.page;

/**
 * 分页参数。
 */
public interface Page {
	/** 页码，从1开始 */
	int getPageNo();

	int getPageSize();
}
