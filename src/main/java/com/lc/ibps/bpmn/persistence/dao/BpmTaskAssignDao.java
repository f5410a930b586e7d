/*
 * Removes task assignment rows.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskAssignDao extends BaseDao<String, BpmTaskAssignPo> {
	public BpmTaskAssignDao() {
		super("ibps_bpm_task_assign");
		sql("delByTask", p -> "delete from ibps_bpm_task_assign where task_id_=:taskId");
	}

	/**
	 * Deletes every assignment row of the task in one statement, however many executors it had.
	 */
	public void delByTask(String taskId) {
		execute("delByTask", b().a("taskId", taskId).p());
	}
}
