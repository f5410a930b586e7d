/*
 * Domain object for form rights; it binds its DAO in init and relies on AbstractDomain for
 * persistence.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

import javax.annotation.Resource;

public class BpmFormRights extends AbstractDomain<String, BpmFormRightsPo> {
	@Resource
	private BpmFormRightsDao bpmFormRightsDao;

	@Override
	protected void init() {
		setDao(bpmFormRightsDao);
	}
}
