/*
 * Reads grant rows of ibps_bpm_rights_def by entity or by owner.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class RightsDefQueryDao extends BaseDao<String, RightsDefPo> {
	public RightsDefQueryDao() {
		super("ibps_bpm_rights_def");
		sql("findByEntityId", p -> "select * from ibps_bpm_rights_def where entity_id_=:entityId");
		// Rows of type all match whatever IDs are given, so they come back together with the rows
		// granted to those owners.
		sql("findByOwners", p -> "select * from ibps_bpm_rights_def where type_='all' or rights_id_ in (:ownerIds)");
	}

	/**
	 * Returns every grant attached to the entity, without ordering.
	 */
	public List<RightsDefPo> findByEntityId(String entityId) {
		return findByKey("findByEntityId", b().a("entityId", entityId).p());
	}

	/** 授予所有人或授予给定对象ID的授权对象 */
	public List<RightsDefPo> findByOwners(Collection<String> ownerIds) {
		return findByKey("findByOwners", b().a("ownerIds", ownerIds).p());
	}
}
