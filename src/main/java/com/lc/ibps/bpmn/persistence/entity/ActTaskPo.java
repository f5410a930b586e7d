/*
 * Row of the engine's runtime task table, linking a task to its execution, process instance and
 * definition, its node key and its assignee.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 引擎任务（ACT_RU_TASK）。
 */
public class ActTaskPo extends AbstractPo<String> {
	/**
	 * The engine's revision counter for the row, which it uses for optimistic locking.
	 */
	protected Integer rev;
	protected String executionId;
	protected String procInstId;
	protected String procDefId;
	/**
	 * ID of the node in the process definition that this task was created from.
	 */
	protected String taskDefKey;
	protected String assignee;

	public Integer getRev() {
		return rev;
	}

	public void setRev(Integer rev) {
		this.rev = rev;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getTaskDefKey() {
		return taskDefKey;
	}

	public void setTaskDefKey(String taskDefKey) {
		this.taskDefKey = taskDefKey;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
}
