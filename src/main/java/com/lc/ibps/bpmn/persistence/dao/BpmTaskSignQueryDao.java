/*
 * Reads countersign rows by task, by batch, or by instance and node. List results come in index_
 * order.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskSignQueryDao extends BaseDao<String, BpmTaskSignPo> {
	public BpmTaskSignQueryDao() {
		super("ibps_bpm_task_sign");
		// Task and qualifier must both match, since one task can hold several rows told apart by
		// qualified_id_.
		sql("getByTaskId", p -> "select * from ibps_bpm_task_sign where task_id_=:taskId and qualified_id_=:qualifiedId");
		sql("getVoteByInstNode", p -> "select * from ibps_bpm_task_sign where inst_id_=:instId and node_id_=:nodeId and batch_=:batch order by index_");
		sql("findByBatch", p -> "select * from ibps_bpm_task_sign where batch_=:batch order by index_");
		sql("findByTaskId", p -> "select * from ibps_bpm_task_sign where task_id_=:taskId order by index_");
	}

	public BpmTaskSignPo getByTaskId(String taskId, String qualifiedId) {
		return getByKey("getByTaskId", b().a("taskId", taskId).a("qualifiedId", qualifiedId).p());
	}

	/**
	 * Reads only the given batch, so votes from earlier batches at the same node are left out.
	 */
	public List<BpmTaskSignPo> getVoteByInstNode(String instId, String nodeId, String batch) {
		return findByKey("getVoteByInstNode", b().a("instId", instId).a("nodeId", nodeId).a("batch", batch).p());
	}

	public List<BpmTaskSignPo> findByTaskId(String taskId) {
		return findByKey("findByTaskId", b().a("taskId", taskId).p());
	}

	/**
	 * True when the task has any countersign row. It loads the whole list only to test whether it
	 * is empty.
	 */
	public boolean isSign(String taskId) {
		return !findByTaskId(taskId).isEmpty();
	}
}
