/*
 * Gives read access to ACT_RU_EXECUTION as ActExecutionPo records, over the same table and entity
 * as ActExecutionDao.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

import org.springframework.stereotype.Repository;

@Repository
public class ActExecutionQueryDao extends BaseDao<String, ActExecutionPo> {
	public ActExecutionQueryDao() {
		super("ACT_RU_EXECUTION");
	}
}
