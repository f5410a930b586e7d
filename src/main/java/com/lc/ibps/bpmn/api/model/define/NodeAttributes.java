/*
 * Mutable per-node settings: the jump type, whether paths are hidden, and whether an empty
 * identity list is allowed.
 */
package com.lc.ibps.bpmn.api.model.define;

public class NodeAttributes {
	/** 流转方式：common 常规，select 可选 */
	private String jumpType = "common";
	/**
	 * Both flags are false until they are set.
	 */
	private boolean hidePath;
	private boolean allowEmptyIdentity;

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public boolean isHidePath() {
		return hidePath;
	}

	public void setHidePath(boolean hidePath) {
		this.hidePath = hidePath;
	}

	public boolean isAllowEmptyIdentity() {
		return allowEmptyIdentity;
	}

	public void setAllowEmptyIdentity(boolean allowEmptyIdentity) {
		this.allowEmptyIdentity = allowEmptyIdentity;
	}
}
