/*
 * Agent setting that links a delegator to the agent who handles their tasks; only the two user IDs
 * are held here.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 代理设置：委托人的任务由代理人代办，流程定义Key为空时对所有流程有效。
 */
public class BpmAgentPo extends AbstractPo<String> {
	protected String delegatorId;
	protected String agentId;

	public String getDelegatorId() {
		return delegatorId;
	}

	public void setDelegatorId(String delegatorId) {
		this.delegatorId = delegatorId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
}
