package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

/**
 * 任务分配 仓库接口。
 */
public interface BpmTaskAssignRepository extends IRepository<String, BpmTaskAssignPo, BpmTaskAssign> {
	/** 执行人为该用户组的分配数 */
	Integer countGroup(String groupId);
}
