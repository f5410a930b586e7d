/*
 * One process definition within an authorization, tied to the authorization by authId and to the
 * process by defKey, with its rights kept as a JSON string.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程授权的流程定义及其权限。
 */
public class BpmAuthDefPo extends AbstractPo<String> {
	protected String authId;
	protected String defKey;
	protected String defName;
	/** 权限标志JSON，如 {"managementDel":"Y"}，字段见 AuthorizeRightVo */
	protected String rights;

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDefName() {
		return defName;
	}

	public void setDefName(String defName) {
		this.defName = defName;
	}

	public String getRights() {
		return rights;
	}

	/**
	 * Stored as given; no JSON check is made here.
	 */
	public void setRights(String rights) {
		this.rights = rights;
	}
}
