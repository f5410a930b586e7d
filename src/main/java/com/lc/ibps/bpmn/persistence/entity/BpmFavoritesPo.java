package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程定义收藏。
 */
public class BpmFavoritesPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String defId;
	/** 收藏人 */
	protected String createBy;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
