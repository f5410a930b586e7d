/*
 * Finds the historical process instances that belong to one process definition ID through a named
 * query.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 流程实例历史 查询DAO。
 */
@Repository
public class BpmInstHisQueryDao extends BaseDao<String, BpmInstHisPo> {
	public BpmInstHisQueryDao() {
		super("ibps_bpm_inst_his");
		// Matches on proc_def_id_, the definition ID, not its key.
		sql("findByDefId", p -> "select * from ibps_bpm_inst_his where proc_def_id_=:defId");
	}

	public List<BpmInstHisPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}
}
