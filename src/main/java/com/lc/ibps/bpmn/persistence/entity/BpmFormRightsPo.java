/*
 * Holds one form permission entry of a definition. It is node-level when nodeId is set and
 * definition-level when nodeId is null, matching how the query DAO looks it up.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class BpmFormRightsPo extends AbstractPo<String> {
	protected String defId;
	protected String nodeId;
	/**
	 * Separates entries of the same definition and node; getByDefIdAndNodeIdAndRightsType expects
	 * one per combination.
	 */
	protected String rightsType;
	/** 权限JSON */
	protected String permission;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getRightsType() {
		return rightsType;
	}

	public void setRightsType(String rightsType) {
		this.rightsType = rightsType;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
