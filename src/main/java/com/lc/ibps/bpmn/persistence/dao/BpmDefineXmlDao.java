/*
 * Stores process definition XML in its own table, keyed by the same definition ID, so BpmDefine
 * and the query DAO read, delete and create it with that ID.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

import org.springframework.stereotype.Repository;

/**
 * 流程定义XML DAO（按流程定义ID读写）。
 */
@Repository
public class BpmDefineXmlDao extends BaseDao<String, BpmDefineXmlPo> {
	public BpmDefineXmlDao() {
		super("ibps_bpm_define_xml", "def_id_");
	}
}
