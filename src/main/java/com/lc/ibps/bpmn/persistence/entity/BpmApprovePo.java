/*
 * Approval record of one task: the task and process it belongs to, its candidates, its status,
 * auditor and opinion, and its timings. The fields marked transient are left out of Java
 * serialization. They carry derived data: a status name, the executor list, a call-activity flag
 * and a countersign batch. Implementing the task approval interface lets the record be passed
 * around wherever that interface is expected.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;

import java.util.Date;
import java.util.List;

/**
 * 审批记录：任务创建时为待审批，完成时记录审批结果。
 */
public class BpmApprovePo extends AbstractPo<String> implements IBpmTaskApproval {
	protected String taskId;
	protected String taskKey;
	protected String taskName;
	protected String procDefId;
	protected String procInstId;
	protected String qualfieds;
	protected String status;
	protected String auditor;
	protected String auditorName;
	protected String opinion;
	protected Date createTime;
	protected Date completeTime;
	/** 耗时（毫秒） */
	protected Long durMs;
	protected Short interpose;
	protected String supInstId;
	protected transient String statusName;
	protected transient List<QualifiedExecutor> qualifiedExecutor;
	/** 是否调用活动节点的审批记录 */
	protected transient boolean callSub;
	/** 合并的会签批次 */
	protected transient String batch;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getQualfieds() {
		return qualfieds;
	}

	public void setQualfieds(String qualfieds) {
		this.qualfieds = qualfieds;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getAuditorName() {
		return auditorName;
	}

	public void setAuditorName(String auditorName) {
		this.auditorName = auditorName;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}

	public Long getDurMs() {
		return durMs;
	}

	public void setDurMs(Long durMs) {
		this.durMs = durMs;
	}

	public Short getInterpose() {
		return interpose;
	}

	public void setInterpose(Short interpose) {
		this.interpose = interpose;
	}

	/**
	 * Implements the interface getter; the setter belongs to this class only.
	 */
	@Override
	public String getSupInstId() {
		return supInstId;
	}

	public void setSupInstId(String supInstId) {
		this.supInstId = supInstId;
	}

	/**
	 * statusName is set on its own and is not derived from status when read.
	 */
	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/**
	 * The list is stored and returned as given, not copied, so changes made through either
	 * reference are shared.
	 */
	@Override
	public List<QualifiedExecutor> getQualifiedExecutor() {
		return qualifiedExecutor;
	}

	@Override
	public void setQualifiedExecutor(List<QualifiedExecutor> qualifiedExecutor) {
		this.qualifiedExecutor = qualifiedExecutor;
	}

	/**
	 * A primitive boolean, so it is false until set.
	 */
	public boolean isCallSub() {
		return callSub;
	}

	public void setCallSub(boolean callSub) {
		this.callSub = callSub;
	}

	/**
	 * Null until a batch is assigned.
	 */
	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}
}
