package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;

import org.springframework.stereotype.Repository;

/**
 * 流程通知记录 写DAO。
 */
@Repository
public class BpmOperNotifyDao extends BaseDao<String, BpmOperNotifyPo> {
	public BpmOperNotifyDao() {
		super("ibps_bpm_oper_notify");
	}
}
