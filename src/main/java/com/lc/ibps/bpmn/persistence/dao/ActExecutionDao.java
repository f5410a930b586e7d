/*
 * Maps ActExecutionPo rows of the ACT_RU_EXECUTION table with string keys, adding nothing to the
 * inherited BaseDao operations.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

import org.springframework.stereotype.Repository;

@Repository
public class ActExecutionDao extends BaseDao<String, ActExecutionPo> {
	public ActExecutionDao() {
		super("ACT_RU_EXECUTION");
	}
}
