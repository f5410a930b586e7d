/*
 * Looks up agent settings in ibps_bpm_agent for a set of delegators. It registers one named query
 * in the constructor and runs it by that name.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmAgentQueryDao extends BaseDao<String, BpmAgentPo> {
	public BpmAgentQueryDao() {
		super("ibps_bpm_agent");
		// Rows with a null or empty process key apply to every process, so they match along with
		// rows for the given key.
		sql("findByDelegators", p -> "select * from ibps_bpm_agent where delegator_id_ in (:delegatorIds)"
				+ " and (proc_def_key_ is null or proc_def_key_='' or proc_def_key_=:procDefKey)");
	}

	/** 委托人们对该流程有效的代理设置 */
	public List<BpmAgentPo> findByDelegators(List<String> delegatorIds, String procDefKey) {
		return findByKey("findByDelegators", b().a("delegatorIds", delegatorIds).a("procDefKey", procDefKey).p());
	}
}
