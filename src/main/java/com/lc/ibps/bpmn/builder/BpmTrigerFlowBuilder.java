/*
 * Loads the trigger parameters for each trigger flow record from the database.
 */
package com.lc.ibps.bpmn.builder;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerParamQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

import java.util.List;

/**
 * 触发流程构建：填充各触发流程的参数。
 */
public class BpmTrigerFlowBuilder {
	/**
	 * Modifies and returns the given list.
	 */
	public static List<BpmTrigerFlowPo> build(List<BpmTrigerFlowPo> trigerFlows) {
		BpmTrigerParamQueryDao paramQueryDao = AppUtil.getBean(BpmTrigerParamQueryDao.class);
		for (BpmTrigerFlowPo trigerFlow : trigerFlows) {
			// Runs one DAO query per flow, keyed by the flow id.
			trigerFlow.setBpmTrigerParamPoList(paramQueryDao.findByTrigerId(trigerFlow.getId()));
		}
		return trigerFlows;
	}
}
