/*
 * Reads the trigger-flow settings of a process definition, for the whole definition or for one
 * node, through BpmTrigerFlowQueryDao.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.bpmn.builder.BpmTrigerFlowBuilder;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTrigerFlowRepositoryImpl implements BpmTrigerFlowRepository {
	@Resource
	private BpmTrigerFlowQueryDao bpmTrigerFlowQueryDao;

	@Override
	public List<BpmTrigerFlowPo> findByDefId(String defId) {
		// Only the per-definition list passes through BpmTrigerFlowBuilder.build; the per-node
		// list is returned exactly as the DAO gives it.
		return BpmTrigerFlowBuilder.build(bpmTrigerFlowQueryDao.findByDefId(defId));
	}

	@Override
	public List<BpmTrigerFlowPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return bpmTrigerFlowQueryDao.findByDefIdAndNodeId(defId, nodeId);
	}
}
