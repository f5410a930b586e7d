/*
 * Basic persistence contract: load, create, update and delete entities of type P by primary key
 * PK.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;

public interface IDao<PK extends Serializable, P> {
	P get(PK id);

	void create(P po);

	void update(P po);

	void delete(PK id);
}
