/*
 * Repository contract for execution records keyed by String, with lookups by instance and node, by
 * instance, node and status, and by task.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import java.util.List;

public interface BpmExecRepository extends IRepository<String, BpmExecPo, BpmExec> {
	/** 节点及其之后的执行记录的任务ID，includeSelf 为是否含该节点本身 */
	List<String> findBehandTaskIds(String instId, String nodeId, boolean includeSelf);

	/**
	 * Returns one record, not a list.
	 */
	BpmExecPo getFirstByInstNodeStatus(String instId, String nodeId, Short status);

	BpmExecPo getByTaskId(String taskId);
}
