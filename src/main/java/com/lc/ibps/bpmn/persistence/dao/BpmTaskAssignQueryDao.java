/*
 * Counts task assignments held by a given executor.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskAssignQueryDao extends BaseDao<String, BpmTaskAssignPo> {
	public BpmTaskAssignQueryDao() {
		super("ibps_bpm_task_assign");
		sql("countGroup", p -> "select count(*) from ibps_bpm_task_assign where executor_=:groupId");
	}

	/**
	 * Compares executor_ with groupId, so zero means no assignment names that executor. getOne
	 * returns the count as an Integer.
	 */
	public Integer countGroup(String groupId) {
		return getOne("countGroup", b().a("groupId", groupId).p(), Integer.class);
	}
}
