/*
 * Lists the parameter rows of one trigger from ibps_bpm_triger_param.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 触发流程参数 查询DAO。
 */
@Repository
public class BpmTrigerParamQueryDao extends BaseDao<String, BpmTrigerParamPo> {
	public BpmTrigerParamQueryDao() {
		super("ibps_bpm_triger_param");
		sql("findByTrigerId", p -> "select * from ibps_bpm_triger_param where triger_id_=:trigerId");
	}

	/**
	 * Returns every row with that triger_id_, in no set order.
	 */
	public List<BpmTrigerParamPo> findByTrigerId(String trigerId) {
		return findByKey("findByTrigerId", b().a("trigerId", trigerId).p());
	}
}
