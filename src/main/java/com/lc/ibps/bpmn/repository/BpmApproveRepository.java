/*
 * Declares lookups of approval records by process instance, by instance and node, by task, and by
 * parent instance together with the called BPMN definition, on top of the generic IRepository for
 * BpmApprovePo. The paired findX and findHisX methods take the same arguments.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.List;

public interface BpmApproveRepository extends IRepository<String, BpmApprovePo, BpmApprove> {
	List<BpmApprovePo> getByInstId(String instId);

	/** 节点的审批记录：isIgnoreStatus 时为已审批的，否则为待审批的 */
	List<BpmApprovePo> findByInstNodeId(String procInstId, String nodeId, boolean isIgnoreStatus);

	List<BpmApprovePo> findHisByInstNodeId(String procInstId, String nodeId, boolean isIgnoreStatus);

	/** 实例已审批的意见，按完成时间 */
	List<BpmApprovePo> getFormOpinionByInstId(String procInstId);

	List<BpmApprovePo> queryHistorys(String procInstId);

	/** 父实例所调用流程（BPMN定义ID）的审批记录，按实例排序 */
	List<BpmApprovePo> findByPinstDefId(String supInstId, String bpmnDefId);

	List<BpmApprovePo> findHisByPinstDefId(String supInstId, String bpmnDefId);

	/** 任务的审批记录，status 为空时不限状态 */
	BpmApprovePo getByTaskId(String taskId, String status);
}
