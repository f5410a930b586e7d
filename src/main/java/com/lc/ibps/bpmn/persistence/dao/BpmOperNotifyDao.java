/*
 * Binds BpmOperNotifyPo to the ibps_bpm_oper_notify table with string keys, and adds no queries of
 * its own.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmOperNotifyDao extends BaseDao<String, BpmOperNotifyPo> {
	public BpmOperNotifyDao() {
		super("ibps_bpm_oper_notify");
	}
}
