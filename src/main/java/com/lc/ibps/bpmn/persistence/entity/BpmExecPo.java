/*
 * Maps one execution record of a process instance: the task and node it ran at, the node it flows
 * to, its executor, status and times. Through parentId each record points to the one before it, so
 * records form a chain back to the first. All fields are plain properties with getters and
 * setters, and the primary key comes from AbstractPo.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 执行记录：任务的节点、来源记录与流向的目标节点。
 */
public class BpmExecPo extends AbstractPo<String> {
	/** 执行中 */
	public static final Short EXEC_STATUS_INIT = 0;
	/**
	 * Meant for execStatus alongside EXEC_STATUS_INIT. Both sides are boxed Short objects, so
	 * compare them with equals.
	 */
	public static final Short EXEC_STATUS_COMPLETE = 1;

	protected String procInstId;
	protected String taskId;
	protected String nodeId;
	/**
	 * The node the flow moves to from nodeId. The two IDs are not checked against each other here.
	 */
	protected String targetNode;
	/** 上一执行记录，无为 0 */
	protected String parentId;
	/**
	 * A Short wrapper, so an unset status stays null rather than reading as EXEC_STATUS_INIT.
	 */
	protected Short execStatus;
	protected String exerId;
	protected Short interpose;
	protected Date createTime;
	protected Date endTime;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(String targetNode) {
		this.targetNode = targetNode;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Short getExecStatus() {
		return execStatus;
	}

	public void setExecStatus(Short execStatus) {
		this.execStatus = execStatus;
	}

	public String getExerId() {
		return exerId;
	}

	public void setExerId(String exerId) {
		this.exerId = exerId;
	}

	public Short getInterpose() {
		return interpose;
	}

	public void setInterpose(Short interpose) {
		this.interpose = interpose;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
