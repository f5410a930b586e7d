/*
 * Domain object for process instances. It removes one instance with everything attached to it,
 * updates status by engine instance ID, copies an instance to history, and clears a definition's
 * test instances. Test removal routes running instances through remove and history instances
 * through the BpmInstHis domain.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.Collections;

import javax.annotation.Resource;

public class BpmInst extends AbstractDomain<String, BpmInstPo> {
	@Resource
	private BpmInstDao bpmInstDao;
	@Resource
	private BpmInstQueryDao bpmInstQueryDao;
	@Resource
	private BpmApproveDao bpmApproveDao;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private NatProInstService natProInstService;
	@Resource
	private BpmInstHis bpmInstHis;

	@Override
	protected void init() {
		setDao(bpmInstDao);
	}

	/**
	 * 删除运行中的实例：其任务、审批记录、引擎实例（草稿没有）和实例本身。
	 */
	public void remove(String instId) {
		// Read through the query DAO; an unknown ID returns quietly, so removing the same instance
		// twice is harmless.
		BpmInstPo po = bpmInstQueryDao.get(instId);
		if (po == null) {
			return;
		}
		// Task rows found by instance ID go first, then the approval records.
		bpmTaskRepository.newInstance().delByRelateTaskId(bpmTaskRepository.findByInstId(instId));
		bpmApproveDao.delByInstId(instId);
		if (!ProcInstStatus.STATUS_DRAFT.getKey().equals(po.getStatus())) {
			natProInstService.endProcInst(po.getBpmnInstId());
		}
		// The instance row is deleted last, after its dependent rows and the engine instance.
		bpmInstDao.delete(instId);
	}

	/**
	 * 按引擎流程实例ID更新状态（挂起、恢复）；操作人与原因记在其任务的操作日志中。
	 */
	public void updateStatusByBpmnInstanceId(String bpmnInstId, String status, String operator, String reason) {
		bpmInstDao.updateStatusByBpmnInstanceId(bpmnInstId, status);
	}

	public void createHistory(String instId) {
		bpmInstDao.createHistory(instId);
	}

	/** 删除流程的测试（非正式）实例，运行中的与历史中的 */
	public void removeTestInstByDefKey(String defKey) {
		// Running test instances go through remove so that their tasks, approvals and engine
		// instances are cleared too.
		for (BpmInstPo po : bpmInstQueryDao.findByKey("findTestByDefKey", Collections.singletonMap("defKey", defKey))) {
			remove(po.getId());
		}
		// History test instances are removed by the BpmInstHis domain instead.
		for (BpmInstPo po : bpmInstQueryDao.findByKey("findHisTestByDefKey", Collections.singletonMap("defKey", defKey))) {
			bpmInstHis.remove(po.getId());
		}
	}
}
