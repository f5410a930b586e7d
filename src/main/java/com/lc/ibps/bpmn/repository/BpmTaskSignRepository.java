/*
 * Declares queries for the countersign records of a task: every record of a task, every record of
 * one batch, or one executor's record.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

import java.util.List;

public interface BpmTaskSignRepository extends IRepository<String, BpmTaskSignPo, BpmTaskSign> {
	List<BpmTaskSignPo> findByTaskId(String taskId);

	List<BpmTaskSignPo> findByBatch(String batch);

	/** 任务中该会签人的会签数据 */
	BpmTaskSignPo getByTaskId(String taskId, String executorId);
}
