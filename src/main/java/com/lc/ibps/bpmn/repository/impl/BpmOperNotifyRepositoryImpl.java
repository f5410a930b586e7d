/*
 * Supplies BpmOperNotifyDao to AbstractRepository through getQueryDao, so this repository for
 * operation notification records offers only the inherited generic operations and adds no queries
 * of its own.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmOperNotify;
import com.lc.ibps.bpmn.persistence.dao.BpmOperNotifyDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;
import com.lc.ibps.bpmn.repository.BpmOperNotifyRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmOperNotifyRepositoryImpl extends AbstractRepository<String, BpmOperNotifyPo, BpmOperNotify> implements BpmOperNotifyRepository {
	@Resource
	private BpmOperNotifyDao bpmOperNotifyDao;

	@Override
	protected IQueryDao<String, BpmOperNotifyPo> getQueryDao() {
		return bpmOperNotifyDao;
	}
}
