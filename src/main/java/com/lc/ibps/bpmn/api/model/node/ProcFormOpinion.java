/*
 * Read-only pair of an opinion name and a node ID; the class exposes getters only.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 表单意见：表单中的意见项及填写它的节点。
 */
public class ProcFormOpinion {
	private String name;
	private String nodeId;

	public String getName() {
		return name;
	}

	public String getNodeId() {
		return nodeId;
	}
}
