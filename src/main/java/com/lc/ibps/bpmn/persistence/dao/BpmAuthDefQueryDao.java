/*
 * Looks up the process definitions attached to a set of authorization IDs through one named SQL
 * query with an IN list.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 流程授权的流程定义 查询DAO。
 */
@Repository
public class BpmAuthDefQueryDao extends BaseDao<String, BpmAuthDefPo> {
	public BpmAuthDefQueryDao() {
		super("ibps_bpm_auth_def");
		sql("findByAuthIds", p -> "select * from ibps_bpm_auth_def where auth_id_ in (:authIds)");
	}

	public List<BpmAuthDefPo> findByAuthIds(Collection<String> authIds) {
		// Returns every row whose auth_id_ is one of the given authorization IDs.
		return findByKey("findByAuthIds", b().a("authIds", authIds).p());
	}
}
