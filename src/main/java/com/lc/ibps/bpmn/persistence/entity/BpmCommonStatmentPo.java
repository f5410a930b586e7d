/*
 * Holds one saved statement of a user for an approval action, with its default flag and use count.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class BpmCommonStatmentPo extends AbstractPo<String> {
	/** 动作（审批动作） */
	protected String action;
	protected String createBy;
	protected String value;
	/** 是否默认（Y/N） */
	protected String isDefault;
	/**
	 * Use count. The query DAO sorts statements by it descending, so higher counts come first. As
	 * a Java int it defaults to zero.
	 */
	protected int times;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
