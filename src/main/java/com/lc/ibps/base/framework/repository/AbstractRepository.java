/*
 * Resolves its PK, P and D type arguments once and uses them to make domain objects: P through its
 * no-argument constructor, D as a Spring bean looked up by type with the data object attached.
 * Reads go to whichever query DAO the subclass returns.
 */
package com.lc.ibps.base.framework.repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.MapBuilder;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.core.GenericTypeResolver;

/**
 * 仓库基类：查询经由 getQueryDao()；newInstance 取领域对象的原型bean（按类型参数 P、D）并放入数据对象。
 */
public abstract class AbstractRepository<PK extends Serializable, P extends AbstractPo<PK>, D extends AbstractDomain<PK, P>> implements IRepository<PK, P, D> {
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Resolved against AbstractRepository, so index 1 is P and index 2 is D.
	 */
	private final Class<?>[] types = GenericTypeResolver.resolveTypeArguments(getClass(), AbstractRepository.class);

	@Override
	public D newInstance() {
		return newInstance((P) BeanUtils.instantiateClass(types[1]));
	}

	@Override
	public D newInstance(P po) {
		// Yields a new domain object per call only when D's bean is prototype-scoped; a singleton
		// bean would be shared and its data replaced on each call.
		D instance = (D) AppUtil.getBean(types[2]);
		instance.setData(po);
		return instance;
	}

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
