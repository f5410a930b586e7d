/*
 * Command used to start a process instance; it carries the three alternative keys that identify
 * the process definition, together with the base action data.
 */
package com.lc.ibps.bpmn.cmd;

import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;

/**
 * 启动流程实例的命令：按流程定义ID、定义Key或BPMN定义ID之一找到流程。
 */
public class IbpsProcInstCmd extends BaseActionCmd implements ProcInstCmd {
	/**
	 * Any one of these three identifiers may be used to find the process, and each is null until
	 * it is set.
	 */
	private String procDefId;
	private String flowKey;
	private String bpmnDefId;

	@Override
	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	@Override
	public String getFlowKey() {
		return flowKey;
	}

	public void setFlowKey(String flowKey) {
		this.flowKey = flowKey;
	}

	@Override
	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}
}
