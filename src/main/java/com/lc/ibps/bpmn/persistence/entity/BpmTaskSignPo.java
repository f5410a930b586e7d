/*
 * Stores one countersign instance's vote, one row per instance. Rows of the same countersign round
 * share one batch value. Each row names the definition, the process instance, the engine instance,
 * the node and the task. It also holds the qualified executor, the vote and its time, the row's
 * position in the round, and the round's outcome in signResult, which is stored on every row.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 会签数据：每个会签实例一行，同一次会签同一批次。
 */
public class BpmTaskSignPo extends AbstractPo<String> {
	protected String defId;
	protected String instId;
	protected String actInstId;
	protected String nodeId;
	/** 任务ID，未创建时为空串 */
	protected String taskId;
	protected String qualifiedId;
	/**
	 * A string, so batches match by equals and do not sort in numeric order.
	 */
	protected String batch;
	protected String voteResult;
	protected Date voteTime;
	/** 该批次的会签结果 */
	protected String signResult;
	/**
	 * A Short, so positions above 32767 cannot be stored.
	 */
	protected Short index;
	protected Date createTime;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getActInstId() {
		return actInstId;
	}

	public void setActInstId(String actInstId) {
		this.actInstId = actInstId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getQualifiedId() {
		return qualifiedId;
	}

	public void setQualifiedId(String qualifiedId) {
		this.qualifiedId = qualifiedId;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getVoteResult() {
		return voteResult;
	}

	public void setVoteResult(String voteResult) {
		this.voteResult = voteResult;
	}

	public Short getIndex() {
		return index;
	}

	public void setIndex(Short index) {
		this.index = index;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public Date getVoteTime() {
		return voteTime;
	}

	public void setVoteTime(Date voteTime) {
		this.voteTime = voteTime;
	}
}
