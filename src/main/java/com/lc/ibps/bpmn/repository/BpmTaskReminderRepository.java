/*
 * Read-only lookups of the BpmTaskReminderPo settings, either per definition or per node of a
 * definition.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

import java.util.List;

/**
 * 任务催办 仓库接口（只读）。
 */
public interface BpmTaskReminderRepository {
	List<BpmTaskReminderPo> findByDefId(String defId);

	List<BpmTaskReminderPo> findByDefIdAndNodeId(String defId, String nodeId);
}
