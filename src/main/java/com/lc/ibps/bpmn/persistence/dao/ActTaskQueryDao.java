/*
 * Binds ActTaskPo to the ACT_RU_TASK table with string keys, using only inherited BaseDao methods.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;

import org.springframework.stereotype.Repository;

@Repository
public class ActTaskQueryDao extends BaseDao<String, ActTaskPo> {
	public ActTaskQueryDao() {
		super("ACT_RU_TASK");
	}
}
