package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

import org.springframework.stereotype.Repository;

/**
 * 引擎执行 写DAO。
 */
@Repository
public class ActExecutionDao extends BaseDao<String, ActExecutionPo> {
	public ActExecutionDao() {
		super("ACT_RU_EXECUTION");
	}
}
