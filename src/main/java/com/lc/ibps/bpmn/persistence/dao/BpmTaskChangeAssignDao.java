/*
 * Write DAO for the agent rows of task changes, one row per agent, each linked to its change by
 * task_change_id_.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

import org.springframework.stereotype.Repository;

/**
 * 任务权属变更代理人 写DAO。
 */
@Repository
public class BpmTaskChangeAssignDao extends BaseDao<String, BpmTaskChangeAssignPo> {
	public BpmTaskChangeAssignDao() {
		super("ibps_bpm_task_change_assign");
	}
}
