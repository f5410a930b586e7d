package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;

/**
 * 写数据访问接口。
 */
public interface IDao<PK extends Serializable, P> {
	P get(PK id);

	void create(P po);

	void update(P po);

	void delete(PK id);
}
