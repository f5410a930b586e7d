/*
 * Adapts process instance calls to the Activiti runtime. Starting sets the initiator on the
 * current thread for the engine and clears it afterwards, and can begin at a chosen activity by
 * building the instance inside an engine command. Engine exceptions from starting, and from task
 * completion elsewhere, are unwrapped so callers see the underlying runtime exception.
 */
package com.lc.ibps.bpmn.activiti;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;

import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.identity.Authentication;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.runtime.ProcessInstance;
import org.springframework.stereotype.Service;

/**
 * 基于 Activiti 的流程实例服务。
 */
@Service
public class NatProInstServiceImpl implements NatProInstService {
	@Resource
	private RuntimeService runtimeService;
	@Resource
	private ProcessEngineConfigurationImpl processEngineConfiguration;

	/** 引擎把事件监听中抛出的异常包装为 ActivitiException，取出原异常 */
	static RuntimeException unwrap(ActivitiException e) {
		Throwable t = e;
		// Follows causes while they are engine exceptions: ActivitiException wrapping
		// ActivitiException wrapping BaseException returns the BaseException.
		while (t instanceof ActivitiException && t.getCause() != null) {
			t = t.getCause();
		}
		// A checked root cause cannot be rethrown unchanged, so the outer exception is returned; a
		// chain ending in an ActivitiException without cause returns that innermost one.
		return t instanceof RuntimeException ? (RuntimeException) t : e;
	}

	@Override
	public Object getVariable(String executionId, String name) {
		return runtimeService.getVariable(executionId, name);
	}

	@Override
	public void setVariable(String executionId, String name, Object value) {
		runtimeService.setVariable(executionId, name, value);
	}

	@Override
	public void setVariableLocal(String executionId, String name, Object value) {
		runtimeService.setVariableLocal(executionId, name, value);
	}

	@Override
	public String startProcInst(String bpmnDefId, String bizKey, Map<String, Object> vars, String userId) {
		return startProcInst(bpmnDefId, bizKey, vars, userId, null);
	}

	/**
	 * 以 userId 为发起人启动；有目标节点时从第一个目标节点开始。
	 */
	@Override
	public String startProcInst(String bpmnDefId, String bizKey, Map<String, Object> vars, String userId, String[] destinations) {
		// The engine takes the initiator from this thread-bound value while starting.
		Authentication.setAuthenticatedUserId(userId);
		try {
			if (destinations == null || destinations.length == 0) {
				return runtimeService.startProcessInstanceById(bpmnDefId, bizKey, vars).getId();
			}
			// Runs inside an engine command so the definition lookup and the instance start share
			// one command context; only destinations[0] is used.
			return processEngineConfiguration.getCommandExecutor().execute(ctx -> {
				ProcessDefinitionEntity def = processEngineConfiguration.getDeploymentManager().findDeployedProcessDefinitionById(bpmnDefId);
				ActivityImpl initial = def.findActivity(destinations[0]);
				if (initial == null) {
					throw new BaseException("目标节点【" + destinations[0] + "】不存在！");
				}
				// The instance starts at the given activity instead of the definition's initial
				// one.
				ExecutionEntity inst = def.createProcessInstance(bizKey, initial);
				// Set before start so the first activity already sees them.
				inst.setVariables(vars);
				inst.start();
				return inst.getId();
			});
		} catch (ActivitiException e) {
			throw unwrap(e);
		} finally {
			// Cleared in finally so a later call on this thread, after success or failure, does
			// not inherit this initiator.
			Authentication.setAuthenticatedUserId(null);
		}
	}

	@Override
	public void suspendProcInstById(String bpmnInstId) {
		runtimeService.suspendProcessInstanceById(bpmnInstId);
	}

	@Override
	public void activateProcInstById(String bpmnInstId) {
		runtimeService.activateProcessInstanceById(bpmnInstId);
	}

	/** 已不在或正在结束的引擎实例不删除 */
	@Override
	public void endProcInst(String bpmnInstId) {
		ProcessInstance inst = runtimeService.createProcessInstanceQuery().processInstanceId(bpmnInstId).singleResult();
		// singleResult gives null when no instance matches; the delete records "end" as its
		// reason.
		if (inst != null && !inst.isEnded()) {
			runtimeService.deleteProcessInstance(bpmnInstId, "end");
		}
	}
}
