/*
 * Reads approval records, live or archived, by task, instance or node. Each query is registered by
 * name, and its SQL is built from the parameter map at call time, so optional arguments add or
 * drop conditions.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmApproveQueryDao extends BaseDao<String, BpmApprovePo> {
	public BpmApproveQueryDao() {
		super("ibps_bpm_approve");
		// With a null status any row of the task matches; otherwise the status must equal it as
		// well.
		sql("getByTaskId", p -> "select * from ibps_bpm_approve where task_id_=:taskId" + (p.get("status") == null ? "" : " and status_=:status"));
		sql("findByInstId", p -> "select * from ibps_bpm_approve where proc_inst_id_=:instId order by create_time_");
		// his 时查历史表；done 为是时为已审批的，为否时为待审批的，未给出时不限
		sql("findByInstNode", p -> "select * from ibps_bpm_approve" + (Boolean.TRUE.equals(p.get("his")) ? "_his" : "") + " where proc_inst_id_=:instId and task_key_=:nodeId"
				+ (p.get("done") == null ? "" : " and status_" + (Boolean.TRUE.equals(p.get("done")) ? "<>" : "=") + "'pending'") + " order by create_time_");
		sql("getFormOpinionByInstId", p -> "select * from ibps_bpm_approve where proc_inst_id_=:instId and status_<>'pending' order by complete_time_");
		sql("queryHistorys", p -> "select * from ibps_bpm_approve_his where proc_inst_id_=:instId order by create_time_");
		// Selects rows whose parent instance is supInstId and whose definition ID belongs to the
		// given BPMN definition, ordered by instance and then by time.
		sql("findByPinstDefId", p -> "select * from ibps_bpm_approve" + (Boolean.TRUE.equals(p.get("his")) ? "_his" : "") + " where sup_inst_id_=:supInstId"
				+ " and proc_def_id_ in (select def_id_ from ibps_bpm_define where bpmn_def_id_=:bpmnDefId) order by proc_inst_id_, create_time_");
	}

	public BpmApprovePo getByTaskId(String taskId, String status) {
		return getByKey("getByTaskId", b().a("taskId", taskId).a("status", status).p());
	}

	public List<BpmApprovePo> findByInstId(String instId) {
		return findByKey("findByInstId", b().a("instId", instId).p());
	}

	/**
	 * Sets his but not done, so it reads the history table with no status filter. For example, it
	 * returns every archived approval of node nodeId in instance instId.
	 */
	public List<BpmApprovePo> findHisByInstNode(String instId, String nodeId) {
		return findByKey("findByInstNode", b().a("instId", instId).a("nodeId", nodeId).a("his", true).p());
	}
}
