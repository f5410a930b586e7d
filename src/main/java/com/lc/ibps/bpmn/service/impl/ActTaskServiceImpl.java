/*
 * Adds a countersign task for one more user to a running parallel multi-instance activity.
 * createTask runs as a single engine command that checks the task and installs a command naming
 * the user. It then creates a concurrent sibling execution under the same parent, starts the
 * activity on it, restores the previous command and returns the new task's data.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.activiti.ActBpmDelegateTask;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.service.ActTaskService;

import javax.annotation.Resource;

import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.springframework.stereotype.Service;

/**
 * 引擎任务操作：按 Activiti 并行多实例创建实例的方式增加会签实例。
 */
@Service
public class ActTaskServiceImpl implements ActTaskService {
	@Resource
	private ProcessEngineConfigurationImpl processEngineConfiguration;
	@Resource
	private BpmInstRepository bpmInstRepository;

	@Override
	public ActTaskPo createTask(String taskId, String userId) {
		// The command executor supplies the engine CommandContext that the lambda uses to find the
		// task entity.
		return processEngineConfiguration.getCommandExecutor().execute(ctx -> {
			TaskEntity task = ctx.getTaskEntityManager().findTaskById(taskId);
			// Rejects missing tasks, tasks whose execution is not concurrent, and tasks that
			// ActBpmDelegateTask.isSign does not accept.
			if (task == null || !task.getExecution().isConcurrent() || !ActBpmDelegateTask.isSign(task)) {
				throw new BaseException("任务【" + taskId + "】不是并行会签任务！");
			}
			// 新任务的创建事件所需的命令：执行人即该用户
			BaseActionCmd cmd = new BaseActionCmd() {
			};
			cmd.setInstId((String) task.getVariable("instanceId_"));
			cmd.setCurUser(userId);
			cmd.addTransitVars("processInstance", bpmInstRepository.get(cmd.getInstId()));
			// Any command already registered for this instance is saved here and put back after
			// executeActivity.
			ActionCmd prev = BpmnContextUtil.getActionCmd(cmd.getInstId());
			BpmnContextUtil.setActionCmd(cmd);

			ExecutionEntity parent = task.getExecution().getParent();
			ExecutionEntity execution = parent.createExecution();
			execution.setActive(true);
			execution.setConcurrent(true);
			execution.setScope(false);
			// Example: with three executions already under the parent, createExecution makes four,
			// so the new one gets loopCounter 3.
			execution.setVariableLocal("loopCounter", parent.getExecutions().size() - 1);
			execution.setVariableLocal("assignee", DefaultBpmIdentity.getIdentityByUserId(userId));
			execution.executeActivity(task.getExecution().getActivity());
			// When no command existed before, the new command stays registered after the call.
			if (prev != null) {
				BpmnContextUtil.setActionCmd(prev);
			}
			// Takes the first task on the new execution and assigns the user to it.
			TaskEntity created = execution.getTasks().get(0);
			created.setAssignee(userId);

			ActTaskPo po = new ActTaskPo();
			po.setId(created.getId());
			po.setRev(created.getRevision());
			po.setExecutionId(execution.getId());
			po.setProcInstId(created.getProcessInstanceId());
			po.setProcDefId(created.getProcessDefinitionId());
			po.setTaskDefKey(created.getTaskDefinitionKey());
			po.setAssignee(userId);
			return po;
		});
	}
}
