/*
 * Deletes the execution records of one instance by task IDs.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmExecDao extends BaseDao<String, BpmExecPo> {
	public BpmExecDao() {
		super("ibps_bpm_exec");
		sql("delByTaskIds", p -> "delete from ibps_bpm_exec where proc_inst_id_=:instId and task_id_ in (:taskIds)");
	}

	public void delByTaskIds(String instId, List<String> taskIds) {
		// An empty list skips the call, because in () with no values is not valid SQL; a null list
		// throws a NullPointerException.
		if (!taskIds.isEmpty()) {
			execute("delByTaskIds", b().a("instId", instId).a("taskIds", taskIds).p());
		}
	}
}
