/*
 * Reads approval records for process instances and nodes through BpmApproveQueryDao, which
 * getQueryDao also hands to AbstractRepository for the generic operations. The public finders come
 * in current and history pairs that share one private query each and differ only in the his flag.
 * The remaining methods pass straight to named DAO statements.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmApproveRepositoryImpl extends AbstractRepository<String, BpmApprovePo, BpmApprove> implements BpmApproveRepository {
	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;

	@Override
	protected IQueryDao<String, BpmApprovePo> getQueryDao() {
		return bpmApproveQueryDao;
	}

	@Override
	public List<BpmApprovePo> getByInstId(String instId) {
		return bpmApproveQueryDao.findByInstId(instId);
	}

	/**
	 * Current records: his is false, and isIgnoreStatus is sent to the statement under the name
	 * done.
	 */
	@Override
	public List<BpmApprovePo> findByInstNodeId(String procInstId, String nodeId, boolean isIgnoreStatus) {
		return findByInstNode(procInstId, nodeId, isIgnoreStatus, false);
	}

	@Override
	public List<BpmApprovePo> findHisByInstNodeId(String procInstId, String nodeId, boolean isIgnoreStatus) {
		return findByInstNode(procInstId, nodeId, isIgnoreStatus, true);
	}

	/**
	 * Sends instId, nodeId, done and his to the findByInstNode statement, so the status filter and
	 * the choice of the history set are both decided in that statement.
	 */
	private List<BpmApprovePo> findByInstNode(String procInstId, String nodeId, boolean done, boolean his) {
		return bpmApproveQueryDao.findByKey("findByInstNode", b().a("instId", procInstId).a("nodeId", nodeId).a("done", done).a("his", his).p());
	}

	@Override
	public List<BpmApprovePo> getFormOpinionByInstId(String procInstId) {
		return bpmApproveQueryDao.findByKey("getFormOpinionByInstId", b().a("instId", procInstId).p());
	}

	@Override
	public List<BpmApprovePo> queryHistorys(String procInstId) {
		return bpmApproveQueryDao.findByKey("queryHistorys", b().a("instId", procInstId).p());
	}

	@Override
	public List<BpmApprovePo> findByPinstDefId(String supInstId, String bpmnDefId) {
		return findByPinstDefId(supInstId, bpmnDefId, false);
	}

	/**
	 * History variant of findByPinstDefId for a parent instance ID and an engine definition ID;
	 * his is true.
	 */
	@Override
	public List<BpmApprovePo> findHisByPinstDefId(String supInstId, String bpmnDefId) {
		return findByPinstDefId(supInstId, bpmnDefId, true);
	}

	private List<BpmApprovePo> findByPinstDefId(String supInstId, String bpmnDefId, boolean his) {
		return bpmApproveQueryDao.findByKey("findByPinstDefId", b().a("supInstId", supInstId).a("bpmnDefId", bpmnDefId).a("his", his).p());
	}

	/**
	 * Single record for the task; status is passed through unchanged.
	 */
	@Override
	public BpmApprovePo getByTaskId(String taskId, String status) {
		return bpmApproveQueryDao.getByTaskId(taskId, status);
	}
}
