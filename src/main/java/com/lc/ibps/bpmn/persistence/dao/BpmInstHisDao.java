/*
 * Maps archived instances in ibps_bpm_inst_his to BpmInstHisPo, which carries the same fields as
 * BpmInstPo.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmInstHisDao extends BaseDao<String, BpmInstHisPo> {
	public BpmInstHisDao() {
		super("ibps_bpm_inst_his");
	}
}
