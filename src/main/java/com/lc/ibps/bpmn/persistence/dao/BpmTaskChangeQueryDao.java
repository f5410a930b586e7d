/*
 * Reads the task change rows that BpmTaskChange writes: the status of one owner's change of a
 * given type, and a task's changes in a given status.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 任务权属变更 查询DAO。
 */
@Repository
public class BpmTaskChangeQueryDao extends BaseDao<String, BpmTaskChangePo> {
	public BpmTaskChangeQueryDao() {
		super("ibps_bpm_task_change");
		sql("getStatus", p -> "select status_ from ibps_bpm_task_change where task_id_=:taskId and owner_id_=:ownerId and change_type_=:type");
		// Oldest first, by create_time_.
		sql("findByTask", p -> "select * from ibps_bpm_task_change where task_id_=:taskId and status_=:status order by create_time_");
	}

	/** 任务中所有人的该类变更的状态 */
	public String getStatus(String taskId, String ownerId, String type) {
		// For example, a task ID, an owner ID and type "agent" give the status of that owner's
		// agent change on the task.
		return getOne("getStatus", b().a("taskId", taskId).a("ownerId", ownerId).a("type", type).p(), String.class);
	}

	public List<BpmTaskChangePo> findByTask(String taskId, String status) {
		return findByKey("findByTask", b().a("taskId", taskId).a("status", status).p());
	}
}
