/*
 * Writes approval records. It archives an instance's rows from ibps_bpm_approve into
 * ibps_bpm_approve_his, and deletes them from either table, each by process instance ID.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmApproveDao extends BaseDao<String, BpmApprovePo> {
	public BpmApproveDao() {
		super("ibps_bpm_approve");
		sql("archiveHistory", p -> "insert into ibps_bpm_approve_his select * from ibps_bpm_approve where proc_inst_id_=:instId");
		sql("delByInstId", p -> "delete from ibps_bpm_approve where proc_inst_id_=:instId");
		sql("delHisByInstId", p -> "delete from ibps_bpm_approve_his where proc_inst_id_=:instId");
	}

	/**
	 * Copies with select *, so both tables need the same columns in the same order. Run it before
	 * delByInstId, which removes the rows it reads.
	 */
	public void archiveHistory(String instId) {
		execute("archiveHistory", b().a("instId", instId).p());
	}

	public void delByInstId(String instId) {
		execute("delByInstId", b().a("instId", instId).p());
	}

	public void delHisByInstId(String instId) {
		execute("delHisByInstId", b().a("instId", instId).p());
	}
}
