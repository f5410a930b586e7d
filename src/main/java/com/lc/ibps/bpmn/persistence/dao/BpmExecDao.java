package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import org.springframework.stereotype.Repository;

/**
 * 执行记录 写DAO。
 */
@Repository
public class BpmExecDao extends BaseDao<String, BpmExecPo> {
	public BpmExecDao() {
		super("ibps_bpm_exec");
	}
}
