/*
 * Serializable base holding the primary key, which BaseDao binds as id and maps to its key column.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;

/**
 * 持久化对象基类，持有主键。
 */
public abstract class AbstractPo<PK extends Serializable> implements Serializable {
	protected PK id;

	public PK getId() {
		return id;
	}

	public void setId(PK id) {
		this.id = id;
	}
}
