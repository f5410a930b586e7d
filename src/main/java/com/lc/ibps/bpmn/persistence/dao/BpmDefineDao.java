/*
 * Maps BpmDefinePo to ibps_bpm_define, and passes def_id_ to the base class along with the table
 * name.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmDefineDao extends BaseDao<String, BpmDefinePo> {
	public BpmDefineDao() {
		super("ibps_bpm_define", "def_id_");
	}
}
