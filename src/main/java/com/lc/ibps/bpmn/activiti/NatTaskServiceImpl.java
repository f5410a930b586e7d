/*
 * Wraps Activiti task calls: a task is looked up inside an engine command and handed out as a
 * delegate, and completion failures are unwrapped like process-instance ones.
 */
package com.lc.ibps.bpmn.activiti;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;

import javax.annotation.Resource;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.springframework.stereotype.Service;

/**
 * 基于 Activiti 的任务服务。
 */
@Service
public class NatTaskServiceImpl implements NatTaskService {
	@Resource
	private TaskService taskService;
	@Resource
	private ProcessEngineConfigurationImpl processEngineConfiguration;

	/** 任务的变量在命令中载入，之后可在命令之外读取 */
	@Override
	public BpmDelegateTask getByTaskId(String taskId) {
		return processEngineConfiguration.getCommandExecutor().execute(ctx -> {
			TaskEntity task = ctx.getTaskEntityManager().findTaskById(taskId);
			// An unknown task ID yields null instead of an error.
			if (task == null) {
				return null;
			}
			// The return value is discarded; only the loading matters.
			task.getVariables();
			return new ActBpmDelegateTask(task);
		});
	}

	@Override
	public void setAssignee(String taskId, String assignee) {
		taskService.setAssignee(taskId, assignee);
	}

	@Override
	public void completeTask(String taskId) {
		try {
			taskService.complete(taskId);
		} catch (ActivitiException e) {
			// Rethrows the underlying runtime exception taken out of the engine's wrapper.
			throw NatProInstServiceImpl.unwrap(e);
		}
	}
}
