/*
 * Reads the execution-path records of a process instance. Both finders load every record of the
 * instance with findByInstId and scan the list in memory. findBehandTaskIds follows parent links
 * forward from a node to collect downstream task IDs, and getFirstByInstNodeStatus returns the
 * first record that matches a node and a status.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.dao.BpmExecQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmExecRepositoryImpl extends AbstractRepository<String, BpmExecPo, BpmExec> implements BpmExecRepository {
	@Resource
	private BpmExecQueryDao bpmExecQueryDao;

	@Override
	protected IQueryDao<String, BpmExecPo> getQueryDao() {
		return bpmExecQueryDao;
	}

	@Override
	public List<String> findBehandTaskIds(String instId, String nodeId, boolean includeSelf) {
		Set<String> execIds = new HashSet<String>();
		List<String> taskIds = new ArrayList<String>();
		// 记录按创建顺序排列，后继在其来源之后
		for (BpmExecPo po : bpmExecQueryDao.findByInstId(instId)) {
			boolean self = nodeId.equals(po.getNodeId());
			// A record is reached when it sits at the node or its parent was reached earlier; A(id
			// 1) to B(id 2, parent 1) to C(id 3, parent 2) from node A gives the tasks of B and C,
			// plus A when includeSelf is set.
			if (self || execIds.contains(po.getParentId())) {
				execIds.add(po.getId());
				if (!self || includeSelf) {
					taskIds.add(po.getTaskId());
				}
			}
		}
		return taskIds;
	}

	@Override
	public BpmExecPo getFirstByInstNodeStatus(String instId, String nodeId, Short status) {
		for (BpmExecPo po : bpmExecQueryDao.findByInstId(instId)) {
			// The first match in DAO order wins; when nothing matches, the method returns null.
			if (nodeId.equals(po.getNodeId()) && status.equals(po.getExecStatus())) {
				return po;
			}
		}
		return null;
	}

	@Override
	public BpmExecPo getByTaskId(String taskId) {
		return bpmExecQueryDao.getByKey("getByTaskId", b().a("taskId", taskId).p());
	}
}
