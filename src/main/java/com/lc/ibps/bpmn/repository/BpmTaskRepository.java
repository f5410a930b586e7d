/*
 * Repository contract for process tasks; the tests use findByInstId to list the tasks an instance
 * has created.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

public interface BpmTaskRepository extends IRepository<String, BpmTaskPo, BpmTask> {
	/** 按引擎任务ID */
	IBpmTask getByRelateTask(String taskId);

	/**
	 * Example and AbstractEngineTest call this right after starting an instance.
	 */
	List<BpmTaskPo> findByInstId(String instId);
}
