/*
 * Domain object for guides; it binds its DAO in init and relies on AbstractDomain for persistence.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmGuideDao;
import com.lc.ibps.bpmn.persistence.entity.BpmGuidePo;

import javax.annotation.Resource;

public class BpmGuide extends AbstractDomain<String, BpmGuidePo> {
	@Resource
	private BpmGuideDao bpmGuideDao;

	@Override
	protected void init() {
		setDao(bpmGuideDao);
	}
}
