/*
 * Builds operation-log entities for task and instance actions. Every public build method starts
 * from the private one, which sets a new unique ID, the definition and instance IDs, the operation
 * type key, the operator and the current time. The callers then add task fields and content text;
 * the task-finish variant reuses the task variant and appends the action name to its content.
 */
package com.lc.ibps.bpmn.builder;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

import java.util.Date;

public class BpmOperLogBuilder {
	public static BpmOperLogPo build(IBpmTask task, BpmOperTypeEnum operType, String operator) {
		BpmOperLogPo po = build(task.getProcDefId(), task.getProcInstId(), operType, operator);
		po.setTaskId(task.getId());
		po.setNodeId(task.getNodeId());
		// With operation value V, subject S and task name N the content reads V【S-N】.
		po.setContent(operType.getValue() + "【" + task.getSubject() + "-" + task.getName() + "】");
		return po;
	}

	/** 流程实例的操作日志，操作人为当前用户 */
	public static BpmOperLogPo build(IBpmProcInst inst, BpmOperTypeEnum operType, String remark) {
		// The operator is the current user taken from the CurrentContext bean, not a parameter.
		BpmOperLogPo po = build(inst.getProcDefId(), inst.getId(), operType, AppUtil.getBean(CurrentContext.class).getCurrentUserId());
		// An empty remark gives just the value; otherwise the value, a full-width colon, then the
		// remark, e.g. V：R.
		po.setContent(operType.getValue() + (StringUtil.isEmpty(remark) ? "" : "：" + remark));
		return po;
	}

	private static BpmOperLogPo build(String procDefId, String procInstId, BpmOperTypeEnum operType, String operator) {
		BpmOperLogPo po = new BpmOperLogPo();
		po.setId(UniqueIdUtil.getId());
		po.setProcDefId(procDefId);
		po.setProcInstId(procInstId);
		po.setOperType(operType.getKey());
		po.setOperator(operator);
		po.setCreateTime(new Date());
		return po;
	}

	/** 完成任务的操作日志，内容带上动作 */
	public static BpmOperLogPo build(IBpmTask task, TaskFinishCmd cmd) {
		BpmOperLogPo po = build(task, BpmOperTypeEnum.COMPLETE, cmd.getCurUser());
		// The action name follows the closing bracket with no separator, giving V【S-N】A for action
		// name A.
		po.setContent(po.getContent() + cmd.getActionName());
		return po;
	}
}
