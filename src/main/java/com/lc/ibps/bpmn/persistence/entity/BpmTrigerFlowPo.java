/*
 * Describes one rule that starts another process when an action occurs at a node of definition
 * defId, and trigerFlowKey names the flow to start. The parameter mappings for the new flow are
 * BpmTrigerParamPo rows linked by trigerId. They ride along here in a transient list.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.List;

/**
 * 触发流程：节点动作时启动另一流程。
 */
public class BpmTrigerFlowPo extends AbstractPo<String> {
	protected String defId;
	protected String nodeId;
	protected String action;
	protected String trigerFlowKey;
	protected String trigerType;
	protected String callStartPage;
	/**
	 * Transient and null until set. Java serialization skips it, so the list has to be attached
	 * again on a deserialized copy.
	 */
	protected transient List<BpmTrigerParamPo> bpmTrigerParamPoList;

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

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTrigerFlowKey() {
		return trigerFlowKey;
	}

	public void setTrigerFlowKey(String trigerFlowKey) {
		this.trigerFlowKey = trigerFlowKey;
	}

	public String getTrigerType() {
		return trigerType;
	}

	public void setTrigerType(String trigerType) {
		this.trigerType = trigerType;
	}

	public String getCallStartPage() {
		return callStartPage;
	}

	public void setCallStartPage(String callStartPage) {
		this.callStartPage = callStartPage;
	}

	public List<BpmTrigerParamPo> getBpmTrigerParamPoList() {
		return bpmTrigerParamPoList;
	}

	public void setBpmTrigerParamPoList(List<BpmTrigerParamPo> bpmTrigerParamPoList) {
		this.bpmTrigerParamPoList = bpmTrigerParamPoList;
	}
}
