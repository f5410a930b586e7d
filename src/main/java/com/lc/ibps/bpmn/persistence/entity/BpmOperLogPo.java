/*
 * Persistent record of one operation in a process: the definition, instance, task and node it
 * concerns, its operation type, who performed it, free text content and a creation time. It holds
 * state only; every member is a plain getter or setter with no checks. Any field may be left null.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * The id type is String, fixed by AbstractPo<String>; the id itself is inherited, not declared
 * here.
 */
public class BpmOperLogPo extends AbstractPo<String> {
	protected String procDefId;
	protected String procInstId;
	protected String taskId;
	protected String nodeId;
	protected String operType;
	protected String operator;
	protected String content;
	/**
	 * Set only by the caller; nothing in this class fills it on creation.
	 */
	protected Date createTime;

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
