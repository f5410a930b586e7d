/*
 * Spring repository bean for instance history records. It adds no queries of its own. It hands
 * AbstractRepository the query DAO that the inherited read operations run through.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmInstHis;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * The bean is registered by component scanning; nothing else marks it as the BpmInstHisRepository
 * implementation.
 */
@Repository
public class BpmInstHisRepositoryImpl extends AbstractRepository<String, BpmInstHisPo, BpmInstHis> implements BpmInstHisRepository {
	/**
	 * Injected by the container; getQueryDao returns it without a check, so injection must succeed
	 * before any inherited query runs.
	 */
	@Resource
	private BpmInstHisQueryDao bpmInstHisQueryDao;

	@Override
	protected IQueryDao<String, BpmInstHisPo> getQueryDao() {
		return bpmInstHisQueryDao;
	}
}
