/*
 * Links one candidate executor to a task. taskId names the task, type tells which kind of ID
 * executor holds, and executor holds that ID.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 任务分配（任务的候选执行人）。
 */
public class BpmTaskAssignPo extends AbstractPo<String> {
	protected String taskId;
	protected String type;
	/** 执行人ID（用户、用户组等） */
	protected String executor;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}
}
