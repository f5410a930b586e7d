/*
 * Reads triggered-flow settings by definition, with or without a node.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTrigerFlowQueryDao extends BaseDao<String, BpmTrigerFlowPo> {
	public BpmTrigerFlowQueryDao() {
		super("ibps_bpm_triger_flow");
		// Adds the node filter only when nodeId is in the parameters. findByDefId never adds it
		// and returns every node's rows, and findByDefIdAndNodeId always does.
		sql("findByDefId", p -> "select * from ibps_bpm_triger_flow where def_id_=:defId"
				+ (p.containsKey("nodeId") ? " and node_id_=:nodeId" : ""));
	}

	public List<BpmTrigerFlowPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}

	public List<BpmTrigerFlowPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return findByKey("findByDefId", b().a("defId", defId).a("nodeId", nodeId).p());
	}
}
