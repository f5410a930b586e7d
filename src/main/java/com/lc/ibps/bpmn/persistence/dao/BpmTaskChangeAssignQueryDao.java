/*
 * Lists the agent rows of one task change; mainId is the change's ID, matched against
 * task_change_id_, as written by BpmTaskChange.assign.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 任务权属变更代理人 查询DAO。
 */
@Repository
public class BpmTaskChangeAssignQueryDao extends BaseDao<String, BpmTaskChangeAssignPo> {
	public BpmTaskChangeAssignQueryDao() {
		super("ibps_bpm_task_change_assign");
		sql("findByMainId", p -> "select * from ibps_bpm_task_change_assign where task_change_id_=:mainId");
	}

	public List<BpmTaskChangeAssignPo> findByMainId(String mainId) {
		return findByKey("findByMainId", b().a("mainId", mainId).p());
	}
}
