/*
 * Engine-neutral view of one task: identity, place in the process, executors, and read and write
 * access to its variables.
 */
package com.lc.ibps.bpmn.api.model.delegate;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

/**
 * 引擎任务的代理：任务创建、完成事件的事件源。
 */
public interface BpmDelegateTask {
	String getId();

	String getName();

	String getTaskDefinitionKey();

	String getProcessInstanceId();

	String getBpmnDefId();

	String getExecutionId();

	/** 任务的执行人：会签实例的 assignee，否则节点的候选人 */
	List<BpmIdentity> getExecutors();

	String getVariableString(String name);

	Object getVariable(String name);

	void setVariable(String name, Object value);

	Map<String, Object> getVariables();
}
