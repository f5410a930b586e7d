/*
 * Engine task access: look up a task, set its assignee and complete it.
 */
package com.lc.ibps.bpmn.api.nat.task;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

public interface NatTaskService {
	/** 引擎任务，不存在时为 null */
	BpmDelegateTask getByTaskId(String taskId);

	void setAssignee(String taskId, String assignee);

	void completeTask(String taskId);
}
