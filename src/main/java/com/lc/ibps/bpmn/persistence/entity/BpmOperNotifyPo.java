/*
 * Stores one notification raised during a process: the instance, node and task it came from, its
 * subject and body, the template type, the receivers, the creator and the creation time. It is a
 * plain property holder. Receivers sit in one comma-joined string, so callers split and join the
 * IDs themselves.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 流程通知记录（由消息模块发送）。
 */
public class BpmOperNotifyPo extends AbstractPo<String> {
	/**
	 * Locates the notification together with nodeId and taskId. None of the three is checked
	 * against the others here.
	 */
	protected String procInstId;
	protected String nodeId;
	protected String taskId;
	protected String subject;
	protected String templateType;
	/** 接收人ID，逗号分隔 */
	protected String receivers;
	/**
	 * Kept as plain text with no length or format check in this class.
	 */
	protected String content;
	/**
	 * Set only through its setter. Nothing here defaults it to the current user.
	 */
	protected String createBy;
	protected Date createTime;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
