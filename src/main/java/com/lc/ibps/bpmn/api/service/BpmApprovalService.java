/*
 * Reads task approval records by process instance, node, countersign batch or called sub-process,
 * updates them from a vo and creates new ones.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;

import java.util.List;
import java.util.Map;

/**
 * 审批信息管理服务接口。isIgnoreStatus 时为已审批的记录，否则为待审批的。
 */
public interface BpmApprovalService {
	List<IBpmTaskApproval> findInstApproves(String procInstId);

	List<IBpmTaskApproval> findByInstNodeId(String procInstId, String nodeId, boolean isIgnoreStatus);

	List<IBpmTaskApproval> findHisByInstNodeId(String procInstId, String nodeId, boolean isIgnoreStatus);

	List<IBpmTaskApproval> getFormOpinionByInstId(String procInstId);

	/**
	 * Approval history of one countersign batch, selected by its batch key.
	 */
	List<IBpmTaskApproval> findSignApprovalHis(String batch);

	/** 流程审批历史（会签批次合并为一条），并记录查看日志 */
	List<IBpmTaskApproval> findApprovalHis(String instId, String remark);

	/** 调用活动节点所调用流程的审批记录，按实例分组 */
	List<List<IBpmTaskApproval>> findCallSubApprovalHis(String procInstId, String taskKey);

	/**
	 * The BpmApprove domain's counterpart loads the record with the vo's ID and changes only its
	 * opinion.
	 */
	void updateByVo(ApprovalVo approvalVo);

	/** 节点的审批记录（hasApproval），无记录时为节点的候选身份 */
	Map<String, Object> getNodeApprovalMap(String instId, String nodeId);

	@Deprecated
	Map<String, Object> getNodeApprovalMapRun(String instId, String nodeId);

	@Deprecated
	Map<String, Object> getNodeApprovalMapHis(String instId, String nodeId);

	void create(IBpmTaskApproval approval);
}
