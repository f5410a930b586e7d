/*
 * Repository contract for task assignment rows; Example reads their executor_ column directly to
 * list a task's candidates.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

public interface BpmTaskAssignRepository extends IRepository<String, BpmTaskAssignPo, BpmTaskAssign> {
	/** 执行人为该用户组的分配数 */
	Integer countGroup(String groupId);
}
