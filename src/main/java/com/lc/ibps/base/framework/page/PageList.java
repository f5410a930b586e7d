package com.lc.ibps.base.framework.page;

import java.util.ArrayList;

/**
 * 分页结果列表。
 */
public class PageList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
}
