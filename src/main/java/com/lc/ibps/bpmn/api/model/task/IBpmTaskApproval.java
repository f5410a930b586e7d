/*
 * Approval record of a task: who may approve it, task and process IDs, creation and completion
 * times, and the auditor.
 */
package com.lc.ibps.bpmn.api.model.task;

import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;

import java.util.Date;
import java.util.List;

public interface IBpmTaskApproval {
	/** 有资格审批的身份（JSON数组） */
	String getQualfieds();

	List<QualifiedExecutor> getQualifiedExecutor();

	/**
	 * Only the qualified-executor list is writable; every other property here is read-only.
	 */
	void setQualifiedExecutor(List<QualifiedExecutor> qualifiedExecutor);

	String getTaskName();

	String getTaskKey();

	String getProcDefId();

	String getProcInstId();

	String getSupInstId();

	Date getCreateTime();

	Date getCompleteTime();

	String getAuditor();

	String getAuditorName();
}
