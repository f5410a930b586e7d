/*
 * Stores one grant: it links an owning entity, given by entityType and entityId, to a grantee
 * given by type, rightsId and rightsName. It has plain getters and setters only.
 */
package com.lc.ibps.common.rights.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 授权对象：某实体（如流程授权）授予的人员、组织、用户组、角色、岗位或所有人。
 */
public class RightsDefPo extends AbstractPo<String> {
	protected String entityType;
	/** 实体ID（流程授权ID） */
	protected String entityId;
	/** 对象类型：employee、org、group、role、position、all */
	protected String type;
	protected String rightsId;
	protected String rightsName;

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRightsId() {
		return rightsId;
	}

	public void setRightsId(String rightsId) {
		this.rightsId = rightsId;
	}

	public String getRightsName() {
		return rightsName;
	}

	public void setRightsName(String rightsName) {
		this.rightsName = rightsName;
	}
}
