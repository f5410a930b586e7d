/*
 * Writes form permission records of ibps_bpm_form_rights through the inherited BaseDao operations,
 * with string keys.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmFormRightsDao extends BaseDao<String, BpmFormRightsPo> {
	public BpmFormRightsDao() {
		super("ibps_bpm_form_rights");
	}
}
