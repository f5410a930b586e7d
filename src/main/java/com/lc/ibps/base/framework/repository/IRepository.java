/*
 * Repository contract that creates domain objects D, either empty or wrapping a persistence object
 * P, and reads P by key or by filter.
 */
package com.lc.ibps.base.framework.repository;

import com.lc.ibps.api.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public interface IRepository<PK extends Serializable, P, D> {
	D newInstance();

	D newInstance(P po);

	P get(PK id);

	List<P> query(QueryFilter queryFilter);
}
