/*
 * Reads execution records of ibps_bpm_exec by instance or task.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmExecQueryDao extends BaseDao<String, BpmExecPo> {
	public BpmExecQueryDao() {
		super("ibps_bpm_exec");
		// id_ breaks ties between rows with equal create times, so the order stays stable across
		// calls.
		sql("findByInstId", p -> "select * from ibps_bpm_exec where proc_inst_id_=:instId order by create_time_,id_");
		sql("getByTaskId", p -> "select * from ibps_bpm_exec where task_id_=:taskId");
	}

	/**
	 * Returns the instance's records oldest first.
	 */
	public List<BpmExecPo> findByInstId(String instId) {
		return findByKey("findByInstId", b().a("instId", instId).p());
	}
}
