/*
 * Domain object for approval records that adds history archiving, deletion by instance and
 * opinion-only updates.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import javax.annotation.Resource;

public class BpmApprove extends AbstractDomain<String, BpmApprovePo> {
	@Resource
	private BpmApproveDao bpmApproveDao;

	@Override
	protected void init() {
		setDao(bpmApproveDao);
	}

	public void archiveHistory(String instId) {
		bpmApproveDao.archiveHistory(instId);
	}

	public void delByInstId(String instId) {
		bpmApproveDao.delByInstId(instId);
	}

	/** 按ID修改审批意见 */
	public void updateByVo(ApprovalVo approvalVo) {
		// Loads the stored record so that only the opinion changes; no other field of the vo is
		// copied.
		BpmApprovePo po = bpmApproveDao.get(approvalVo.getId());
		po.setOpinion(approvalVo.getOpinion());
		bpmApproveDao.update(po);
	}
}
