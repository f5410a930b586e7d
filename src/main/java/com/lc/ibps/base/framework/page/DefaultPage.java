/*
 * Immutable page request that keeps the page number and size exactly as given, with no range
 * checks.
 */
package com.lc.ibps.base.framework.page;

import com.lc.ibps.api.base.page.Page;

public class DefaultPage implements Page {
	private final int pageNo;
	private final int pageSize;

	public DefaultPage(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	public int getPageNo() {
		return pageNo;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}
}
