/*
 * Records one ownership change of a task: the task, its node and instance, the owner, the change
 * type and status, and the creation time. Its delegates are separate BpmTaskChangeAssignPo rows,
 * each pointing back to this record's ID through taskChangeId. The transient list field carries
 * those delegates next to the record.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;
import java.util.List;

/**
 * 任务权属变更（代理）：任务的所有人及其代理人。
 */
public class BpmTaskChangePo extends AbstractPo<String> {
	protected String taskId;
	protected String nodeId;
	protected String procInstId;
	protected String ownerId;
	protected String changeType;
	/**
	 * A free-form string, like changeType. This class defines no allowed values for either.
	 */
	protected String status;
	protected Date createTime;
	/**
	 * Null until set, and skipped by Java serialization. Callers attach the delegate list
	 * themselves, and it is not derived from any field here.
	 */
	protected transient List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList;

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

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<BpmTaskChangeAssignPo> getBpmTaskChangeAssignPoList() {
		return bpmTaskChangeAssignPoList;
	}

	public void setBpmTaskChangeAssignPoList(List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList) {
		this.bpmTaskChangeAssignPoList = bpmTaskChangeAssignPoList;
	}
}
