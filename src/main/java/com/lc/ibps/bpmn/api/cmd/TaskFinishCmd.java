/*
 * Command for finishing a task; it adds the task ID, action name, opinion, action type, an
 * interpose flag and a way to add transit variables.
 */
package com.lc.ibps.bpmn.api.cmd;

import com.lc.ibps.bpmn.api.constant.ActionType;

public interface TaskFinishCmd extends ActionCmd {
	String getTaskId();

	void addTransitVars(String name, Object value);

	boolean isInterpose();

	String getActionName();

	String getApprovalOpinion();

	ActionType getActionType();
}
