/*
 * Builds an unsaved approval record for a task. It copies the task's id, key and name, reads the
 * definition id from a task variable, and takes the parent instance id from the action command
 * registered for the instance. The creation time is the current time.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.Date;

public class BpmApprovalUtil {
	public static BpmApprovePo buildTaskBpmApproval(BpmDelegateTask task, String instId) {
		BpmApprovePo po = new BpmApprovePo();
		po.setTaskId(task.getId());
		po.setTaskKey(task.getTaskDefinitionKey());
		po.setTaskName(task.getName());
		// The cast throws ClassCastException if processDefId_ holds a non-String; a missing
		// variable leaves the field null.
		po.setProcDefId((String) task.getVariable("processDefId_"));
		po.setProcInstId(instId);
		// Requires an action command registered in BpmnContextUtil for instId, with a BpmInstPo in
		// its processInstance transit variable; without them this line throws.
		po.setSupInstId(((BpmInstPo) BpmnContextUtil.getActionCmd(instId).getTransitVars("processInstance")).getParentInstId());
		po.setCreateTime(new Date());
		return po;
	}
}
