/*
 * Domain object for engine executions whose one custom operation removes engine tasks at and after
 * a node. It asks BpmExecRepository for the task IDs and then works through the Activiti command
 * context, so it must run inside an engine command.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntityManager;

public class ActExecution extends AbstractDomain<String, ActExecutionPo> {
	@Resource
	private ActExecutionDao actExecutionDao;
	@Resource
	private BpmExecRepository bpmExecRepository;

	@Override
	protected void init() {
		setDao(actExecutionDao);
	}

	/** 在引擎命令中删除目标节点及其后的引擎任务，parentExecIds（逗号分隔）中执行上的除外；并发的执行一并删除 */
	public void delByInstIdExecNodeId(String instId, String execNodeId, String parentExecIds) {
		// Split on commas, so "e1,e2" keeps tasks on executions e1 and e2; the argument must not
		// be null.
		List<String> keep = Arrays.asList(parentExecIds.split(","));
		// Context.getCommandContext() is only set while an engine command runs, which is why
		// callers must be inside one.
		TaskEntityManager manager = Context.getCommandContext().getTaskEntityManager();
		for (String taskId : bpmExecRepository.findBehandTaskIds(instId, execNodeId, true)) {
			TaskEntity task = manager.findTaskById(taskId);
			// IDs with no live engine task are skipped along with tasks on kept executions.
			if (task == null || keep.contains(task.getExecutionId())) {
				continue;
			}
			// A concurrent execution is removed as a whole; for any other execution only the task
			// is deleted, with the reason "reject".
			if (task.getExecution().isConcurrent()) {
				task.getExecution().remove();
			} else {
				manager.deleteTask(task, "reject", false);
			}
		}
	}
}
