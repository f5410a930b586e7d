/*
 * Records one delegate of a task ownership change, with the delegate's type and ID. It links back
 * to its BpmTaskChangePo through taskChangeId.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 任务权属变更的代理人。
 */
public class BpmTaskChangeAssignPo extends AbstractPo<String> {
	protected String taskChangeId;
	protected String type;
	protected String executor;
	/**
	 * Marked transient, so Java serialization skips it. Nothing in this class fills it in from
	 * executor.
	 */
	protected transient String executorName;

	public String getTaskChangeId() {
		return taskChangeId;
	}

	public void setTaskChangeId(String taskChangeId) {
		this.taskChangeId = taskChangeId;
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

	public String getExecutorName() {
		return executorName;
	}

	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}
}
