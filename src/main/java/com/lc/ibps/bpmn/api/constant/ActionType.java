/*
 * The action kind passed to NotifyTaskModel.getNotifyModel.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 任务动作类型：审批、撤销。
 */
public enum ActionType {
	APPROVE, REVOKE
}
