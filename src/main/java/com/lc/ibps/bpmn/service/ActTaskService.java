/*
 * Service contract with a single method, whose result is the engine-level task row ActTaskPo.
 */
package com.lc.ibps.bpmn.service;

import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;

public interface ActTaskService {
	/** 为任务所在的并行多实例（会签）节点增加一个实例，由该用户执行，返回新的引擎任务 */
	ActTaskPo createTask(String taskId, String userId);
}
