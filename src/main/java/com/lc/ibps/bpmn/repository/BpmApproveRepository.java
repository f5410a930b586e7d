package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.List;

/**
 * 审批记录 仓库接口。
 */
public interface BpmApproveRepository extends IRepository<String, BpmApprovePo, BpmApprove> {
	/** 流程实例的审批记录 */
	List<BpmApprovePo> getByInstId(String instId);

	/** 任务的审批记录，status 为空时不限状态 */
	BpmApprovePo getByTaskId(String taskId, String status);
}
