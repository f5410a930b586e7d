package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

import java.util.List;

/**
 * 触发流程 仓库接口（只读）。
 */
public interface BpmTrigerFlowRepository {
	/** 流程定义的触发流程，带参数 */
	List<BpmTrigerFlowPo> findByDefId(String defId);

	/** 节点的触发流程，不带参数（由 BpmTrigerFlowBuilder 填充） */
	List<BpmTrigerFlowPo> findByDefIdAndNodeId(String defId, String nodeId);
}
