/*
 * Row of the engine execution table, holding only the parent execution's ID besides the inherited
 * key.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 引擎执行（ACT_RU_EXECUTION）。
 */
public class ActExecutionPo extends AbstractPo<String> {
	protected String parentId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
