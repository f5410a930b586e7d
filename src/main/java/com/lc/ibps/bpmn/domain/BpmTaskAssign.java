package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

import javax.annotation.Resource;

/**
 * 任务分配 领域对象。
 */
public class BpmTaskAssign extends AbstractDomain<String, BpmTaskAssignPo> {
	@Resource
	private BpmTaskAssignDao bpmTaskAssignDao;

	@Override
	protected void init() {
		setDao(bpmTaskAssignDao);
	}
}
