/*
 * Registers named queries over current instances (ibps_bpm_inst) and ended ones
 * (ibps_bpm_inst_his), looking them up by definition, engine instance ID, business key and user.
 * The per-user queries share the APPROVED template, and String.format fills in its table name. The
 * same audited-by-user check therefore runs over live or archived approvals.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 流程实例 查询DAO（含历史实例的查询）。
 */
@Repository
public class BpmInstQueryDao extends BaseDao<String, BpmInstPo> {
	/** 用户审批过的实例 */
	private static final String APPROVED = "exists (select 1 from %s a where a.proc_inst_id_=i.id_ and a.auditor_=:userId)";

	public BpmInstQueryDao() {
		super("ibps_bpm_inst");
		sql("findByDefId", p -> "select * from ibps_bpm_inst where proc_def_id_=:defId");
		sql("getByInstId", p -> "select * from ibps_bpm_inst where bpmn_inst_id_=:bpmnInstId");
		// Matches when the given ID equals either the engine instance ID or the row's own ID.
		sql("getHistoryByInstId", p -> "select * from ibps_bpm_inst_his where :bpmnInstId in (bpmn_inst_id_,id_)");
		sql("getInfoByBizKey", p -> "select * from ibps_bpm_inst where biz_key_=:bizKey");
		sql("getByDefKeyBizKey", p -> "select * from ibps_bpm_inst where proc_def_key_=:defKey and biz_key_=:bizKey");
		// Test runs are the rows with is_formmal_='N'.
		sql("findTestByDefKey", p -> "select * from ibps_bpm_inst where proc_def_key_=:defKey and is_formmal_='N'");
		sql("findHisTestByDefKey", p -> "select * from ibps_bpm_inst_his where proc_def_key_=:defKey and is_formmal_='N'");
		// 以下按用户（userId）
		sql("findByUserId", p -> "select * from ibps_bpm_inst where create_by_=:userId");
		// Instances the user created or audited; the alias i is required because the APPROVED
		// subquery refers to i.id_.
		sql("findByAttendUserId", p -> "select * from ibps_bpm_inst i where i.create_by_=:userId or " + String.format(APPROVED, "ibps_bpm_approve"));
		sql("queryDrafts", p -> "select * from ibps_bpm_inst where create_by_=:userId and status_='draft'");
		sql("queryRequest", p -> "select * from ibps_bpm_inst where create_by_=:userId and status_<>'draft'");
		sql("queryHandled", p -> "select * from ibps_bpm_inst i where " + String.format(APPROVED, "ibps_bpm_approve"));
		sql("queryCompleted", p -> "select * from ibps_bpm_inst_his where create_by_=:userId");
		// The same audit check, run against archived approvals for ended instances.
		sql("queryEndHandled", p -> "select * from ibps_bpm_inst_his i where " + String.format(APPROVED, "ibps_bpm_approve_his"));
		// Instances that have a task assigned to the user directly or to any ID in groupIds.
		sql("findByUserIdGroupList", p -> "select * from ibps_bpm_inst i where exists (select 1 from ibps_bpm_task t join ibps_bpm_task_assign a on a.task_id_=t.id_"
				+ " where t.proc_inst_id_=i.id_ and (a.executor_=:userId or a.executor_ in (:groupIds)))");
	}

	public List<BpmInstPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}

	public BpmInstPo getByInstId(String bpmnInstId) {
		return getByKey("getByInstId", b().a("bpmnInstId", bpmnInstId).p());
	}
}
