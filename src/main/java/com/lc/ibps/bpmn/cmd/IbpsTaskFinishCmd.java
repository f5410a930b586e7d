/*
 * Command that carries what finishing a task needs on top of the base action command: task ID,
 * interpose flag, action name and type, and approval opinion.
 */
package com.lc.ibps.bpmn.cmd;

import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;

public class IbpsTaskFinishCmd extends BaseActionCmd implements TaskFinishCmd {
	private String taskId;
	private boolean interpose;
	private String actionName;
	private String approvalOpinion;
	/**
	 * Defaults to APPROVE, so a command whose action type is never set is treated as an approval.
	 */
	private ActionType actionType = ActionType.APPROVE;

	@Override
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public boolean isInterpose() {
		return interpose;
	}

	public void setInterpose(boolean interpose) {
		this.interpose = interpose;
	}

	@Override
	public String getActionName() {
		return actionName;
	}

	/**
	 * BpmOperLogBuilder appends this name to the completion log content.
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	@Override
	public String getApprovalOpinion() {
		return approvalOpinion;
	}

	public void setApprovalOpinion(String approvalOpinion) {
		this.approvalOpinion = approvalOpinion;
	}

	@Override
	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}
}
