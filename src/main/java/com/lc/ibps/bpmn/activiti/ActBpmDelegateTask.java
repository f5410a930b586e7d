/*
 * Adapts an Activiti DelegateTask to the BpmDelegateTask view and forwards identity and variable
 * calls to the wrapped task. Its static isSign test, which ActEventListener also uses, tells
 * whether the task runs inside a multi-instance activity, and getExecutors branches on that
 * result.
 */
package com.lc.ibps.bpmn.activiti;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.service.BpmIdentityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.bpmn.behavior.MultiInstanceActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;

public class ActBpmDelegateTask implements BpmDelegateTask {
	private final DelegateTask task;

	public ActBpmDelegateTask(DelegateTask task) {
		this.task = task;
	}

	/** 任务是否会签（多实例）节点的一个实例 */
	public static boolean isSign(DelegateTask task) {
		// Assumes the execution is an ExecutionEntity; any other DelegateExecution fails the cast.
		return ((ExecutionEntity) task.getExecution()).getActivity().getActivityBehavior() instanceof MultiInstanceActivityBehavior;
	}

	@Override
	public String getId() {
		return task.getId();
	}

	@Override
	public String getName() {
		return task.getName();
	}

	@Override
	public String getTaskDefinitionKey() {
		return task.getTaskDefinitionKey();
	}

	@Override
	public String getProcessInstanceId() {
		return task.getProcessInstanceId();
	}

	@Override
	public String getBpmnDefId() {
		// Returns the engine's process definition ID, not the definition ID held in the
		// processDefId_ variable.
		return task.getProcessDefinitionId();
	}

	@Override
	public String getExecutionId() {
		return task.getExecutionId();
	}

	@Override
	public List<BpmIdentity> getExecutors() {
		List<BpmIdentity> list = new ArrayList<BpmIdentity>();
		if (isSign(task)) {
			// A sign instance yields exactly one identity: the one held in its execution's
			// assignee variable.
			list.add((BpmIdentity) task.getExecution().getVariable("assignee"));
			return list;
		}
		// Otherwise the node's configured executors are resolved from the definition and instance
		// IDs that the process variables processDefId_ and instanceId_ hold.
		list.addAll(AppUtil.getBean(BpmIdentityService.class).findByDefIdNodeIdData(null, getVariableString("processDefId_"), getVariableString("instanceId_"),
				getTaskDefinitionKey(), true, true));
		return list;
	}

	@Override
	public String getVariableString(String name) {
		Object value = task.getVariable(name);
		return value == null ? null : value.toString();
	}

	@Override
	public Object getVariable(String name) {
		return task.getVariable(name);
	}

	@Override
	public void setVariable(String name, Object value) {
		task.setVariable(name, value);
	}

	@Override
	public Map<String, Object> getVariables() {
		return task.getVariables();
	}
}
