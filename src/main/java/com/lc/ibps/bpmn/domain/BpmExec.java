/*
 * Domain object for execution records that chain tasks together. Each new task gets a record
 * pointing to the record of the previous task, and that earlier record gets the new task's node as
 * its target. Removal by node uses the same repository query as ActExecution to find the task IDs
 * at and after a node.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.context.ContextVariableUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;

import java.util.Date;

import javax.annotation.Resource;

public class BpmExec extends AbstractDomain<String, BpmExecPo> {
	@Resource
	private BpmExecDao bpmExecDao;
	@Resource
	private BpmExecRepository bpmExecRepository;

	@Override
	protected void init() {
		setDao(bpmExecDao);
	}

	/**
	 * 记录任务的执行：来源为上一任务完成时在该执行上记下的执行记录（parentExecId_），来源记录的目标节点为本任务节点。
	 */
	public void push(BpmDelegateTask task) {
		// The variable is read for the task's execution through ContextVariableUtil.
		Object parentId = ContextVariableUtil.INSTANCE.getVariable(task.getExecutionId(), "parentExecId_");
		// A missing variable and an ID with no stored record both leave the task without a parent.
		BpmExecPo parent = parentId == null ? null : bpmExecDao.get(parentId.toString());
		if (parent != null) {
			parent.setTargetNode(task.getTaskDefinitionKey());
			bpmExecDao.update(parent);
		}
		BpmExecPo po = new BpmExecPo();
		po.setId(UniqueIdUtil.getId());
		po.setProcInstId((String) task.getVariable("instanceId_"));
		po.setTaskId(task.getId());
		po.setNodeId(task.getTaskDefinitionKey());
		// "0" marks a record with no parent.
		po.setParentId(parent == null ? "0" : parent.getId());
		// Every new record starts in the INIT status.
		po.setExecStatus(BpmExecPo.EXEC_STATUS_INIT);
		po.setCreateTime(new Date());
		bpmExecDao.create(po);
	}

	/** 删除目标节点及其后的执行记录 */
	public void removeBpmExec(String instId, String targetNodeId) {
		// The repository supplies the task IDs at and after the node, and the DAO deletes their
		// records within the instance.
		bpmExecDao.delByTaskIds(instId, bpmExecRepository.findBehandTaskIds(instId, targetNodeId, true));
	}
}
