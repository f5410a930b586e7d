/*
 * Data holder for a task with no executor: the task, engine instance, subject, node and engine
 * definition identifiers, plus the configured identities.
 */
package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;

public class NoExecutorModel {
	private String taskId;
	private String bpmnInstId;
	private String subject;
	private String nodeId;
	private String nodeName;
	private String bpmnDefId;
	/** 配置的身份（解析后无用户） */
	private List<BpmIdentity> identifyList;

	/**
	 * Static factory that fills every field except identifyList, which has to be set separately.
	 */
	public static NoExecutorModel getNoExecutorModel(String taskId, String bpmnInstId, String subject, String nodeId, String nodeName, String bpmnDefId) {
		NoExecutorModel model = new NoExecutorModel();
		model.taskId = taskId;
		model.bpmnInstId = bpmnInstId;
		model.subject = subject;
		model.nodeId = nodeId;
		model.nodeName = nodeName;
		model.bpmnDefId = bpmnDefId;
		return model;
	}

	public void setIdentifyList(List<BpmIdentity> identifyList) {
		this.identifyList = identifyList;
	}
}
