/*
 * Read-only view of a task's IDs, node, subject and skip result; the execution ID alone has a
 * setter.
 */
package com.lc.ibps.bpmn.api.model.task;

public interface IBpmTask {
	String getId();

	String getTaskId();

	String getExecId();

	void setExecId(String execId);

	String getName();

	String getNodeId();

	String getSubject();

	String getBpmnInstId();

	String getBpmnDefId();

	String getProcDefId();

	String getProcInstId();

	SkipRes getSkipResult();
}
