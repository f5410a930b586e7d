/*
 * Closes task change records.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskChangeDao extends BaseDao<String, BpmTaskChangePo> {
	public BpmTaskChangeDao() {
		super("ibps_bpm_task_change");
		sql("complete", p -> "update ibps_bpm_task_change set status_=:status,complete_time_=:completeTime where task_id_=:taskId and status_=:running");
	}

	/**
	 * Only rows of the task still in the running status get status and completeTime. For example,
	 * with running R and status S, rows in any other status are left untouched.
	 */
	public void complete(String taskId, String status, String running, Date completeTime) {
		execute("complete", b().a("taskId", taskId).a("status", status).a("running", running).a("completeTime", completeTime).p());
	}
}
