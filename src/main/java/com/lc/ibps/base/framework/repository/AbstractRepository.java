package com.lc.ibps.base.framework.repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.MapBuilder;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 仓库基类：查询经由 getQueryDao()。
 */
public abstract class AbstractRepository<PK extends Serializable, P, D> implements IRepository<PK, P, D> {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected abstract IQueryDao<PK, P> getQueryDao();

	@Override
	public P get(PK id) {
		return getQueryDao().get(id);
	}

	@Override
	public List<P> query(QueryFilter queryFilter) {
		return getQueryDao().query(queryFilter);
	}

	protected MapBuilder b() {
		return new MapBuilder();
	}
}
