/*
 * Reads tasks by engine task ID, or by instance oldest first.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskQueryDao extends BaseDao<String, BpmTaskPo> {
	public BpmTaskQueryDao() {
		super("ibps_bpm_task");
		sql("getByRelateTask", p -> "select * from ibps_bpm_task where task_id_=:taskId");
		sql("findByInstId", p -> "select * from ibps_bpm_task where proc_inst_id_=:instId order by create_time_");
	}

	/**
	 * Matches task_id_, the engine task ID, not the row's id_, and returns one record.
	 */
	public BpmTaskPo getByRelateTask(String taskId) {
		return getByKey("getByRelateTask", b().a("taskId", taskId).p());
	}

	/**
	 * Ordered by create_time_, so the first element is the instance's earliest task.
	 */
	public List<BpmTaskPo> findByInstId(String instId) {
		return findByKey("findByInstId", b().a("instId", instId).p());
	}
}
