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

	String getStatus(String taskId, String ownerId, String type);

	/** 任务的该状态变更的代理人（employee、oid、id），参数为任务ID与状态 */
	List<Map<String, String>> findUserByTask(String defId, String nodeId);

	/** 任务的该状态的变更，参数为任务ID与状态 */
	List<BpmTaskChangePo> findByTask(String defId, String nodeId);
}
