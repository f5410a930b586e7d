/*
 * Read-only view of a process instance: its ID, definition ID and key, status, engine instance ID
 * and creator.
 */
package com.lc.ibps.bpmn.api.model.inst;

public interface IBpmProcInst {
	String getId();

	String getProcDefId();

	String getProcDefKey();

	String getStatus();

	String getBpmnInstId();

	String getCreateBy();
}
