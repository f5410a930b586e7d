/*
 * Persistent form of a process task that also serves as the engine-facing IBpmTask, so one object
 * carries both stored columns and runtime-only data. The stored fields link the task to its node
 * and to the process instance and definition, on both the engine side (bpmn*) and the application
 * side (proc*). They also hold ownership, the lock user and the suspension state. Transient fields
 * hold the computed candidate identities and a skip result. Per the class comment, the inherited
 * ID and taskId both carry the engine task ID, so callers set both to the same value.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.task.SkipRes;

import java.util.Date;
import java.util.List;

/**
 * 流程任务：id 与 taskId 均为引擎任务ID。
 */
public class BpmTaskPo extends AbstractPo<String> implements IBpmTask {
	/**
	 * The lock pair and the suspend pair both use the values 1 and 0. SUSPEND and UNSUSPEND are
	 * the pair that goes with suspendState.
	 */
	public static final Integer LOCK = 1;
	public static final Integer UNLOCK = 0;
	public static final Integer SUSPEND = 1;
	public static final Integer UNSUSPEND = 0;

	protected String taskId;
	protected String name;
	protected String subject;
	protected String nodeId;
	protected String procInstId;
	protected String bpmnInstId;
	protected String bpmnDefId;
	protected String procDefId;
	protected String execId;
	/** 父任务ID，无为 0 */
	protected String parentId;
	protected String ownerId;
	protected String lockUser;
	/**
	 * Compared against SUSPEND and UNSUSPEND. It is null when never set, and null equals neither
	 * constant.
	 */
	protected Integer suspendState;
	protected Date createTime;
	/**
	 * Transient, and set only through its setter. It is not computed from identityList, so the two
	 * can disagree if only one of them is updated.
	 */
	protected transient boolean identityEmpty;
	/**
	 * Transient candidate identities, null until set.
	 */
	protected transient List<BpmIdentity> identityList;
	/**
	 * Created together with the object, so a newly constructed task returns a non-null skip
	 * result. Having no setter, callers change this object in place. Being transient, the field is
	 * null on a copy restored by Java deserialization.
	 */
	protected transient SkipRes skipResult = new SkipRes();

	@Override
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	@Override
	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	@Override
	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	@Override
	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	@Override
	public String getExecId() {
		return execId;
	}

	@Override
	public void setExecId(String execId) {
		this.execId = execId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getLockUser() {
		return lockUser;
	}

	public void setLockUser(String lockUser) {
		this.lockUser = lockUser;
	}

	public Integer getSuspendState() {
		return suspendState;
	}

	public void setSuspendState(Integer suspendState) {
		this.suspendState = suspendState;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isIdentityEmpty() {
		return identityEmpty;
	}

	public void setIdentityEmpty(boolean identityEmpty) {
		this.identityEmpty = identityEmpty;
	}

	public List<BpmIdentity> getIdentityList() {
		return identityList;
	}

	public void setIdentityList(List<BpmIdentity> identityList) {
		this.identityList = identityList;
	}

	/**
	 * Returns the held instance itself, so changes made through it stay on this task.
	 */
	@Override
	public SkipRes getSkipResult() {
		return skipResult;
	}
}
