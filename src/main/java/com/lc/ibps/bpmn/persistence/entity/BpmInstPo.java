/*
 * Holds one process instance row: definition identity, engine instance link, status, subject,
 * business key, form binding and timing. It has getters and setters only.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

import java.util.Date;

/**
 * Implements IBpmProcInst through five overridden getters; the other accessors belong to this
 * class alone.
 */
public class BpmInstPo extends AbstractPo<String> implements IBpmProcInst {
	protected String procDefId;
	protected String procDefKey;
	/**
	 * BpmInstDao.updateStatusByBpmnInstanceId writes this field for every row sharing the same
	 * bpmnInstId.
	 */
	protected String status;
	/**
	 * The engine-side instance ID, separate from the inherited key. Instance status updates and
	 * task suspend updates select on it.
	 */
	protected String bpmnInstId;
	protected String createBy;
	protected String procDefName;
	protected String bpmnDefId;
	protected String subject;
	protected String bizKey;
	/** 父实例ID，无为 0 */
	protected String parentInstId;
	/** 是否正式实例（Y/N） */
	protected String isFormmal;
	protected String formType;
	protected String formKey;
	/**
	 * A Short, so it can be null and must be checked before unboxing.
	 */
	protected Short isForbidden;
	protected Date createTime;
	/** 运行时长（毫秒） */
	protected Long duration;
	protected String resultType;
	protected Date endTime;

	@Override
	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	@Override
	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	@Override
	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getProcDefName() {
		return procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getParentInstId() {
		return parentInstId;
	}

	/**
	 * Stores the string as given; nothing here enforces the 0 convention for no parent.
	 */
	public void setParentInstId(String parentInstId) {
		this.parentInstId = parentInstId;
	}

	public String getIsFormmal() {
		return isFormmal;
	}

	/**
	 * Accepts any string; nothing here checks for the Y/N values.
	 */
	public void setIsFormmal(String isFormmal) {
		this.isFormmal = isFormmal;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public Short getIsForbidden() {
		return isForbidden;
	}

	public void setIsForbidden(Short isForbidden) {
		this.isForbidden = isForbidden;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns a Long, so unboxing a null duration to long throws.
	 */
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
