/*
 * Domain object for historical process instances; removing one also clears its archived approval
 * records.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

import javax.annotation.Resource;

/**
 * 流程实例历史 领域对象。
 */
public class BpmInstHis extends AbstractDomain<String, BpmInstHisPo> {
	@Resource
	private BpmInstHisDao bpmInstHisDao;
	@Resource
	private BpmApproveDao bpmApproveDao;

	@Override
	protected void init() {
		setDao(bpmInstHisDao);
	}

	/** 删除历史实例及其历史审批记录 */
	public void remove(String instId) {
		// Approval history is deleted first, keyed by the same instance ID, and the instance row
		// goes after it.
		bpmApproveDao.delHisByInstId(instId);
		bpmInstHisDao.delete(instId);
	}
}
