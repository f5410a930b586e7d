/*
 * Carries one to-do notice: task, instance, subject, node, receivers and approval opinion. It is
 * built only through the static factory and has no setters, so its fields stay as the factory set
 * them.
 */
package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.constant.ActionType;

import java.util.List;
import java.util.Map;

/**
 * 待办通知：新任务及其执行人（用户的 id、type、name）。
 */
public class NotifyTaskModel {
	private String taskId;
	private String procInstId;
	private String subject;
	private String nodeId;
	private List<Map<String, String>> users;
	private String approvalOpinion;

	/**
	 * Puts the given references into a new model; the users list is stored as passed.
	 */
	public static NotifyTaskModel getNotifyModel(String taskId, String bpmnInstId, String procInstId, String subject, String nodeId, String nodeName, String bpmnDefId, Map<String, Object> vars, List<Map<String, String>> users, ActionType actionType, String actionName, String approvalOpinion) {
		NotifyTaskModel model = new NotifyTaskModel();
		model.taskId = taskId;
		model.procInstId = procInstId;
		model.subject = subject;
		model.nodeId = nodeId;
		model.users = users;
		model.approvalOpinion = approvalOpinion;
		return model;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public String getSubject() {
		return subject;
	}

	public String getNodeId() {
		return nodeId;
	}

	public List<Map<String, String>> getUsers() {
		return users;
	}

	public String getApprovalOpinion() {
		return approvalOpinion;
	}
}
