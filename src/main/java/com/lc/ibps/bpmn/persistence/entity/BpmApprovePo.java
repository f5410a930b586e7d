package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 审批记录：任务创建时为待审批，完成时记录审批结果。
 */
public class BpmApprovePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String taskId;
	protected String taskKey;
	protected String taskName;
	protected String procDefId;
	protected String procInstId;
	/** 有资格审批的身份（JSON数组） */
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
}
