/*
 * Carries caller parameters, a condition tree, sort items and an optional page, which
 * BaseDao.queryByQueryFilter combines into one SQL statement.
 */
package com.lc.ibps.api.base.query;

import com.lc.ibps.api.base.page.Page;

import java.util.List;
import java.util.Map;

/**
 * 查询过滤器：条件、参数、排序与分页。
 */
public interface QueryFilter {
	Map<String, Object> getParams();

	void addParamsFilter(String key, Object value);

	void addFilter(String field, Object value, QueryOP op);

	WhereClause getFieldLogic();

	List<FieldSort> getFieldSortList();

	Page getPage();
}
