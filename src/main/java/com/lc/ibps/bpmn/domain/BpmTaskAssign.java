/*
 * Domain object for task assignee rows, where each row ties a task to one executor ID with a party
 * type.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

import javax.annotation.Resource;

public class BpmTaskAssign extends AbstractDomain<String, BpmTaskAssignPo> {
	@Resource
	private BpmTaskAssignDao bpmTaskAssignDao;

	@Override
	protected void init() {
		setDao(bpmTaskAssignDao);
	}

	/**
	 * Adds one row per identity with that identity's own type; rows already present stay.
	 */
	public void addCandidate(BpmTaskPo task, List<BpmIdentity> identities) {
		for (BpmIdentity identity : identities) {
			add(task.getId(), identity.getType(), identity.getId());
		}
	}

	/** 指定执行人：这些用户代替原来的候选人 */
	public void addAssign(BpmTaskPo task, String[] identityIds) {
		// Clears all rows of the task first, so identityIds {u1, u2} leaves exactly two employee
		// rows.
		delByTask(task.getId());
		for (String id : identityIds) {
			add(task.getId(), PartyType.EMPLOYEE.getValue(), id);
		}
	}

	public void delByTask(String taskId) {
		bpmTaskAssignDao.delByTask(taskId);
	}

	private void add(String taskId, String type, String executor) {
		BpmTaskAssignPo po = new BpmTaskAssignPo();
		// Each row gets a fresh unique ID.
		po.setId(UniqueIdUtil.getId());
		po.setTaskId(taskId);
		po.setType(type);
		po.setExecutor(executor);
		bpmTaskAssignDao.create(po);
	}
}
