/*
 * Declares lookups for task ownership changes, filtered by task and status, over the generic
 * String-keyed repository of BpmTaskChangePo rows.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.List;
import java.util.Map;

/**
 * 任务权属变更 仓库接口。
 */
public interface BpmTaskChangeRepository extends IRepository<String, BpmTaskChangePo, BpmTaskChange> {
	BpmTaskChangePo loadCascade(String id);

	/**
	 * Returns only the status string of the change matching this task, owner and type, not the
	 * record itself.
	 */
	String getStatus(String taskId, String ownerId, String type);

	/** 任务的该状态变更的代理人（employee、oid、id） */
	List<Map<String, String>> findUserByTask(String taskId, String status);

	/** 任务的该状态的变更 */
	List<BpmTaskChangePo> findByTask(String taskId, String status);
}
