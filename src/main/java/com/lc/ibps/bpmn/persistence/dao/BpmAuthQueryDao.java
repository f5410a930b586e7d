/*
 * Loads authorization records from ibps_bpm_auth.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmAuthQueryDao extends BaseDao<String, BpmAuthPo> {
	public BpmAuthQueryDao() {
		super("ibps_bpm_auth");
		// Links through ibps_bpm_auth_def: an authorization matches when any of its definition
		// rows carries the given key.
		sql("findByDefKey", p -> "select * from ibps_bpm_auth where id_ in (select auth_id_ from ibps_bpm_auth_def where def_key_=:defKey)");
	}

	public List<BpmAuthPo> findByDefKey(String defKey) {
		return findByKey("findByDefKey", b().a("defKey", defKey).p());
	}
}
