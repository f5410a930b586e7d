/*
 * Domain object for countersign data of tasks: it records privileges and deletes data by task.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

import javax.annotation.Resource;

public class BpmTaskSign extends AbstractDomain<String, BpmTaskSignPo> {
	@Resource
	private BpmTaskSignDao bpmTaskSignDao;

	@Override
	protected void init() {
		setDao(bpmTaskSignDao);
	}

	public void setPrivilege(String taskId, String privilegeKey) {
		// A null user ID has the same effect as the four-argument form when notInPreNodeOrVotes is
		// true.
		bpmTaskSignDao.updatePrivilege(taskId, privilegeKey, null);
	}

	/** 记录会签人在任务中的特权；会签人不在投票中（notInPreNodeOrVotes）时记在任务的全部会签数据上 */
	public void setPrivilege(String taskId, String privilegeKey, Boolean notInPreNodeOrVotes, String userId) {
		// Only Boolean.TRUE drops the user; null or false keep userId, so (t1, k, null, u1)
		// records the privilege for u1.
		bpmTaskSignDao.updatePrivilege(taskId, privilegeKey, Boolean.TRUE.equals(notInPreNodeOrVotes) ? null : userId);
	}

	public void delByTask(String taskId) {
		bpmTaskSignDao.delByTask(taskId);
	}
}
