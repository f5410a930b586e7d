/*
 * Binds BpmOperLogPo to the ibps_bpm_oper_log table and relies entirely on inherited BaseDao
 * operations.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmOperLogDao extends BaseDao<String, BpmOperLogPo> {
	public BpmOperLogDao() {
		super("ibps_bpm_oper_log");
	}
}
