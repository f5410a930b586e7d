/*
 * Finds the guide record of a process definition.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmGuidePo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmGuideQueryDao extends BaseDao<String, BpmGuidePo> {
	public BpmGuideQueryDao() {
		super("ibps_bpm_guide");
		sql("getByDefId", p -> "select * from ibps_bpm_guide where def_id_=:defId");
	}

	/**
	 * Reads through getByKey, which yields a single record rather than a list.
	 */
	public BpmGuidePo getByDefId(String defId) {
		return getByKey("getByDefId", b().a("defId", defId).p());
	}
}
