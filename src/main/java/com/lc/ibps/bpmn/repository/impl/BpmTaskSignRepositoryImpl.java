/*
 * Countersign record repository backed by BpmTaskSignQueryDao, which getQueryDao also gives to
 * AbstractRepository. findByTaskId and getByTaskId call typed DAO methods, while findByBatch runs
 * the named findByBatch statement with the batch value as its only parameter.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskSignRepositoryImpl extends AbstractRepository<String, BpmTaskSignPo, BpmTaskSign> implements BpmTaskSignRepository {
	@Resource
	private BpmTaskSignQueryDao bpmTaskSignQueryDao;

	@Override
	protected IQueryDao<String, BpmTaskSignPo> getQueryDao() {
		return bpmTaskSignQueryDao;
	}

	@Override
	public List<BpmTaskSignPo> findByTaskId(String taskId) {
		return bpmTaskSignQueryDao.findByTaskId(taskId);
	}

	@Override
	public List<BpmTaskSignPo> findByBatch(String batch) {
		return bpmTaskSignQueryDao.findByKey("findByBatch", b().a("batch", batch).p());
	}

	/**
	 * With an executor ID added, this returns that one executor's record for the task, not the
	 * list that findByTaskId returns.
	 */
	@Override
	public BpmTaskSignPo getByTaskId(String taskId, String executorId) {
		return bpmTaskSignQueryDao.getByTaskId(taskId, executorId);
	}
}
