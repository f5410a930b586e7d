/*
 * Writes process instances: it updates status by engine instance ID and copies a row into
 * ibps_bpm_inst_his.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmInstDao extends BaseDao<String, BpmInstPo> {
	public BpmInstDao() {
		super("ibps_bpm_inst");
		// Matches on bpmn_inst_id_, not id_, so every row linked to that engine instance gets the
		// new status.
		sql("updateStatusByBpmnInstanceId", p -> "update ibps_bpm_inst set status_=:status where bpmn_inst_id_=:bpmnInstId");
		sql("createHistory", p -> "insert into ibps_bpm_inst_his select * from ibps_bpm_inst where id_=:instId");
	}

	public void updateStatusByBpmnInstanceId(String bpmnInstId, String status) {
		execute("updateStatusByBpmnInstanceId", b().a("bpmnInstId", bpmnInstId).a("status", status).p());
	}

	/**
	 * Copies with select *, so the history table must keep the same columns in the same order.
	 */
	public void createHistory(String instId) {
		execute("createHistory", b().a("instId", instId).p());
	}
}
