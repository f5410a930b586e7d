/*
 * Read-side data access contract for entities P: lookup by primary key, named-SQL queries that
 * return one row or many, and queries driven by a QueryFilter.
 */
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.api.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public interface IQueryDao<PK extends Serializable, P> {
	P get(PK id);

	/** 执行命名SQL，取第一条 */
	P getByKey(String sqlKey, Object params);

	List<P> findByKey(String sqlKey, Object params);

	/** 执行命名SQL，加上过滤器的条件、排序与分页 */
	List<P> queryByQueryFilter(String sqlKey, QueryFilter queryFilter);

	/** 按过滤器查询整表 */
	List<P> query(QueryFilter queryFilter);
}
