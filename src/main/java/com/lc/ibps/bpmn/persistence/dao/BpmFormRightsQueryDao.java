/*
 * Reads form permissions by definition, node and rights type. One named query serves both
 * node-level and definition-level lookups.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmFormRightsQueryDao extends BaseDao<String, BpmFormRightsPo> {
	public BpmFormRightsQueryDao() {
		super("ibps_bpm_form_rights");
		sql("findByDefId", p -> "select * from ibps_bpm_form_rights where def_id_=:defId");
		// 节点ID为空时取流程级的权限
		sql("findByDefIdAndNodeId", p -> "select * from ibps_bpm_form_rights where def_id_=:defId"
				+ (p.get("nodeId") == null ? " and node_id_ is null" : " and node_id_=:nodeId")
				+ (p.containsKey("rightsType") ? " and rights_type_=:rightsType" : ""));
	}

	/**
	 * Expects at most one match. For example, defId D with a null nodeId and type T selects the
	 * definition-level row of type T.
	 */
	public BpmFormRightsPo getByDefIdAndNodeIdAndRightsType(String defId, String nodeId, String rightsType) {
		return getByKey("findByDefIdAndNodeId", b().a("defId", defId).a("nodeId", nodeId).a("rightsType", rightsType).p());
	}

	public List<BpmFormRightsPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return findByKey("findByDefIdAndNodeId", b().a("defId", defId).a("nodeId", nodeId).p());
	}

	public List<BpmFormRightsPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}
}
