package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 流程实例 查询DAO。
 */
@Repository
public class BpmInstQueryDao extends BaseDao<String, BpmInstPo> {
	public BpmInstQueryDao() {
		super("ibps_bpm_inst");
		sql("findByDefId", p -> "select * from ibps_bpm_inst where proc_def_id_=:defId");
	}

	public List<BpmInstPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}
}
