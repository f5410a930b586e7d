/*
 * Paging contract that gives a page number and a page size.
 */
package com.lc.ibps.api.base.page;

public interface Page {
	/** 页码，从1开始 */
	int getPageNo();

	int getPageSize();
}
