/*
 * Domain object for common statements that can clear the default flag on a user's other
 * statements.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmCommonStatmentDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import javax.annotation.Resource;

public class BpmCommonStatment extends AbstractDomain<String, BpmCommonStatmentPo> {
	@Resource
	private BpmCommonStatmentDao bpmCommonStatmentDao;

	@Override
	protected void init() {
		setDao(bpmCommonStatmentDao);
	}

	public void cancelOtherDefault(String action, String createBy) {
		// Passes this domain's current ID to the DAO, so the ID must be set before calling.
		bpmCommonStatmentDao.cancelOtherDefault(action, createBy, getId());
	}
}
