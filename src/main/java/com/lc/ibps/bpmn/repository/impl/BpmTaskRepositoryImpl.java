/*
 * Task repository over BpmTaskQueryDao: AbstractRepository gets the DAO through getQueryDao for
 * the generic operations. The two finders return the task related to a given task and every task
 * of an instance.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskRepositoryImpl extends AbstractRepository<String, BpmTaskPo, BpmTask> implements BpmTaskRepository {
	@Resource
	private BpmTaskQueryDao bpmTaskQueryDao;

	@Override
	protected IQueryDao<String, BpmTaskPo> getQueryDao() {
		return bpmTaskQueryDao;
	}

	/**
	 * Returns the IBpmTask interface type, while findByInstId returns BpmTaskPo rows.
	 */
	@Override
	public IBpmTask getByRelateTask(String taskId) {
		return bpmTaskQueryDao.getByRelateTask(taskId);
	}

	@Override
	public List<BpmTaskPo> findByInstId(String instId) {
		return bpmTaskQueryDao.findByInstId(instId);
	}
}
