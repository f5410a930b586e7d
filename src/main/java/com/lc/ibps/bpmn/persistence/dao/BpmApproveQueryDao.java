package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 审批记录 查询DAO。
 */
@Repository
public class BpmApproveQueryDao extends BaseDao<String, BpmApprovePo> {
	public BpmApproveQueryDao() {
		super("ibps_bpm_approve");
		sql("getByTaskId", p -> "select * from ibps_bpm_approve where task_id_=:taskId" + (p.get("status") == null ? "" : " and status_=:status"));
		sql("findByInstId", p -> "select * from ibps_bpm_approve where proc_inst_id_=:instId order by create_time_");
		sql("findHisByInstNode", p -> "select * from ibps_bpm_approve_his where proc_inst_id_=:instId and task_key_=:nodeId order by create_time_");
	}

	/** 任务的审批记录，status 为空时不限状态 */
	public BpmApprovePo getByTaskId(String taskId, String status) {
		return getByKey("getByTaskId", b().a("taskId", taskId).a("status", status).p());
	}

	public List<BpmApprovePo> findByInstId(String instId) {
		return findByKey("findByInstId", b().a("instId", instId).p());
	}

	/** 历史中节点的审批记录 */
	public List<BpmApprovePo> findHisByInstNode(String instId, String nodeId) {
		return findByKey("findHisByInstNode", b().a("instId", instId).a("nodeId", nodeId).p());
	}
}
