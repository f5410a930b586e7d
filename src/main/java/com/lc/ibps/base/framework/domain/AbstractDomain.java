/*
 * Wraps one data object with create, update, save and delete through a DAO the subclass supplies
 * lazily; every write method needs the data to be set first.
 */
package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.io.Serializable;

/**
 * 领域对象基类：持有数据对象，通过写DAO持久化。子类在 init() 中 setDao。
 */
public abstract class AbstractDomain<PK extends Serializable, P extends AbstractPo<PK>> {
	private IDao<PK, P> dao;
	private P data;

	protected abstract void init();

	protected void setDao(IDao<PK, P> dao) {
		this.dao = dao;
	}

	protected IDao<PK, P> getDao() {
		// The first DAO use runs init(), which must call setDao or the DAO stays null.
		if (dao == null) {
			init();
		}
		return dao;
	}

	public PK getId() {
		return data == null ? null : data.getId();
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	/** 新增，主键为空时生成 */
	public void create() {
		// Both null and an empty string count as a missing key.
		if (data.getId() == null || "".equals(data.getId())) {
			data.setId((PK) UniqueIdUtil.getId());
		}
		getDao().create(data);
	}

	public void update() {
		getDao().update(data);
	}

	/** 主键为空或记录不存在时新增，否则更新 */
	public void save() {
		// Three cases: no key, or a key with no stored row, inserts; a key whose row exists
		// updates; the existence check costs one read.
		if (data.getId() == null || "".equals(data.getId()) || getDao().get(data.getId()) == null) {
			create();
		} else {
			update();
		}
	}

	public void delete(PK id) {
		getDao().delete(id);
	}
}
