/*
 * Writes guide records of ibps_bpm_guide, one BpmGuidePo per row, using inherited operations only.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmGuidePo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmGuideDao extends BaseDao<String, BpmGuidePo> {
	public BpmGuideDao() {
		super("ibps_bpm_guide");
	}
}
